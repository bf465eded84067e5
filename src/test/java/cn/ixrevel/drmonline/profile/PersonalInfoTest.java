/*
 * Exercises PersonalActivity's form, avatar change and interest labels. Each test opens the screen
 * through openPersonal, and it checks what was saved by starting a second PersonalActivity and
 * waiting for its fields to fill. pick drives a wheel dialog found by tag, and the address dialog
 * is driven the same way on its district wheel. Saving goes through tv_right and is judged by the
 * toast text; refused input must leave the stored names unchanged. The avatar test runs with
 * native graphics so that a real PNG can go through the gallery result, the crop screen, the
 * upload and the header of the 我的 tab.
 */
package cn.ixrevel.drmonline.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.ui.CropImageActivity;
import cn.ixrevel.drmonline.ui.PersonalActivity;
import cn.ixrevel.drmonline.utils.SPHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit personal info, change avatar, interest labels (PersonalActivity). */
public class PersonalInfoTest extends ProfileTest {

    /**
     * The click opens the dialog and idle lets it attach before it is found by tag. The value is
     * the wheel index: index 1 on SEX gives 女 and index 4 on EDUCATION gives 硕士, as the later
     * assertions show. Confirming writes the choice back to the field.
     */
    private void pick(PersonalActivity a, int viewId, String tag, int value) {
        a.findViewById(viewId).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        ((NumberPicker) dialog.getView().findViewById(R.id.views_wheel_picker)).setValue(value);
        dialog.getView().findViewById(R.id.views_picker_confirm).performClick();
        idle();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void editsSexEducationRegionAndIdNumberAndSaves() {
        PersonalActivity a = openPersonal();
        View root = a.getWindow().getDecorView();
        assertEquals("13800138001", text(root, R.id.tv_phone));
        assertEquals("男", text(root, R.id.tv_sex));
        assertEquals("本科", text(root, R.id.tv_education));
        // The starting values come from the logged-in user's stored profile.
        assertEquals("北京市,北京市,朝阳区", text(root, R.id.txt_address));

        pick(a, R.id.tv_sex, "SEX", 1);
        pick(a, R.id.tv_education, "EDUCATION", 4);
        a.findViewById(R.id.txt_address).performClick();
        idle();
        DialogFragment address = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AddressSelectionDialog");
        ((NumberPicker) address.getView().findViewById(R.id.views_address_district)).setValue(2);
        address.getView().findViewById(R.id.views_picker_confirm).performClick();
        idle();
        assertEquals("北京市,北京市,海淀区", text(root, R.id.txt_address));
        type(a, R.id.et_real_name, "张小明");
        // The date part 19900307 is valid here, whereas the first refused case below uses month
        // 13.
        type(a, R.id.et_id_number, "11010519900307123X");
        type(a, R.id.et_work_unit, "北京协和医院");
        a.findViewById(R.id.tv_right).performClick();
        await(() -> toast() != null);
        assertEquals("修改成功", toast());
        assertTrue(a.isFinishing());
        // A head image URL starting with the server's base URL shows that the stored user was
        // replaced by the one the server returned.
        assertTrue(SPHelper.getUserInfo(context).getUser_head_img().startsWith(server.baseUrl())); // the user the server returned

        // The new screen loads its data later, so the test waits for the real name before reading
        // the other fields.
        PersonalActivity again = start(PersonalActivity.class, null);
        await(() -> "张小明".equals(((EditText) again.findViewById(R.id.et_real_name)).getText().toString()));
        View root2 = again.getWindow().getDecorView();
        assertEquals("女", text(root2, R.id.tv_sex));
        assertEquals("硕士", text(root2, R.id.tv_education));
        assertEquals("北京市,北京市,海淀区", text(root2, R.id.txt_address));
        assertEquals("11010519900307123X", text(root2, R.id.et_id_number));
        assertEquals("北京协和医院", text(root2, R.id.et_work_unit));
    }

    @Test
    public void badIdNumberNickNameOrRealNameIsRefusedWithoutSaving() {
        PersonalActivity a = openPersonal();
        // Each row holds a nick name, a real name, an ID number and the expected toast. In order,
        // the rows fail on month 13, a 1-character nick name, a 17-character nick name, a
        // 1-character real name and a 9-character real name, against the 2-16 and 2-8 limits.
        String[][] cases = {
                {"晓明同学", "张晓明", "11010519901307123X", "请输入正确的身份证号"},
                {"晓", "张晓明", "", "用户名错误,请输入2-16个字"},
                {"一二三四五六七八九十一二三四五六七", "张晓明", "", "用户名错误,请输入2-16个字"},
                {"晓明同学", "张", "", "真实姓名错误,请输入2-8个字"},
                {"晓明同学", "欧阳一二三四五六七", "", "真实姓名错误,请输入2-8个字"},
        };
        for (String[] c : cases) {
            type(a, R.id.et_nick_name, c[0]);
            type(a, R.id.et_real_name, c[1]);
            type(a, R.id.et_id_number, c[2]);
            a.findViewById(R.id.tv_right).performClick();
            // idle lets the refusal toast be posted before it is read.
            idle();
            assertEquals(c[3], toast());
        }
        // Reopening the screen must still show the stored names, not the refused ones.
        assertFalse(a.isFinishing());
        PersonalActivity again = start(PersonalActivity.class, null);
        await(() -> "张晓明".equals(((EditText) again.findViewById(R.id.et_real_name)).getText().toString()));
        assertEquals("晓明同学", ((EditText) again.findViewById(R.id.et_nick_name)).getText().toString());
    }

    /** Native graphics, as the start runs: decoding the picture needs java.io opened to Robolectric. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        PersonalActivity a = openPersonal();
        // Granting both permissions up front keeps the chooser from asking for them.
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        a.findViewById(R.id.iv_change_header).performClick();
        idle();
        DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pics");
        ViewGroup rows = (ViewGroup) chooser.getView().findViewById(R.id.views_img_items);
        rows.getChildAt(2).performClick(); // 从相册选择 (row 0 拍照, a divider, row 1)
        idle();
        // The gallery request is a start-for-result, so it is read from the for-result queue.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        File picture = new File(context.getCacheDir(), "gallery.png");
        // A 300x200 PNG is written to the cache so that the app has a real file to decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing the file URI back as the gallery result makes the app start the crop screen with
        // that file's path.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(picture.getAbsolutePath(), cropIntent.getStringExtra("image_path"));

        CropImageActivity crop = start(CropImageActivity.class, cropIntent);
        crop.findViewById(R.id.tv_confirm).performClick();
        // 998 is the result code the crop screen sets on confirm; the same code is fed back to
        // PersonalActivity below.
        assertEquals(998, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        String croppedPath = cropped.getStringExtra("image_path");
        assertTrue(new File(croppedPath).length() > 0);

        shadowOf(a).receiveResult(cropIntent, 998, cropped);
        await(() -> toast() != null);
        assertEquals("上传成功", toast());
        // The avatar key holds a file URI for the cropped image.
        assertEquals("file://" + croppedPath, SPHelper.getDefaultString(context, "avatar", ""));
        // the header of the 我的 tab reloads with the new (cropped 200x200) avatar
        ImageView header = (ImageView) nav.userfragment.getView().findViewById(R.id.iv_header_login);
        // Width 200 matches the shorter side of the 300x200 source, so the header shows the
        // cropped image.
        await(() -> header.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 200);
    }

    /** A chosen label is drawn in its own colour (UserLabelAdapter). */
    private static boolean chosen(RecyclerView labels, int position, String color) {
        // A holder is null while its row is not laid out; returning false lets await keep polling.
        RecyclerView.ViewHolder holder = labels.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        // The chosen state is read from the colour of the label's GradientDrawable background.
        android.content.res.ColorStateList c = ((GradientDrawable) holder.itemView.findViewById(R.id.tv_label).getBackground()).getColor();
        return c != null && c.getDefaultColor() == Color.parseColor(color);
    }

    @Test
    public void tappingALabelAddsOrRemovesIt() {
        PersonalActivity a = openPersonal();
        RecyclerView labels = (RecyclerView) a.findViewById(R.id.recyclerview);
        idle();
        // Position 1 is 护理, which starts unchosen, while position 0 starts chosen.
        TextView nursing = (TextView) labels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_label);
        assertEquals("护理", nursing.getText().toString());
        assertFalse(chosen(labels, 1, "#eb5757"));
        assertTrue(chosen(labels, 0, "#2f80ed")); // 临床医学

        nursing.performClick();
        // The colour changes only after the tap has been handled, so the test waits for it.
        await(() -> chosen(labels, 1, "#eb5757"));
        labels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_label).performClick();
        await(() -> !chosen(labels, 0, "#2f80ed"));

        // Reopening the screen checks that both toggles were kept.
        PersonalActivity again = start(PersonalActivity.class, null);
        RecyclerView labels2 = (RecyclerView) again.findViewById(R.id.recyclerview);
        await(() -> labels2.findViewHolderForAdapterPosition(1) != null);
        assertTrue(chosen(labels2, 1, "#eb5757"));
        assertFalse(chosen(labels2, 0, "#2f80ed"));
    }
}
