/*
 * onCreate sizes the preview square to the screen width and decodes the passed file with decode().
 * If decoding fails, it finishes at once with RESULT_CANCELED. The confirm button runs crop(),
 * which cuts, shrinks, writes the file and returns its path. The decoded bitmap is held in a field
 * until onDestroy, where it is recycled.
 */
package cn.ixrevel.drmonline.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixrevel.drmonline.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示extra "image_path"的图片（正方形区域内居中显示的部分即裁剪结果），
 * 确定后取图片中间的正方形，保存为JPEG到缓存目录，以结果码998返回，extra "image_path"为裁剪后的文件路径；
 * 取消时返回RESULT_CANCELED。
 */
public class CropImageActivity extends BaseFragmentActivity implements View.OnClickListener {
    /** 结果码，PersonalActivity按此取裁剪结果 */
    public static final int RESULT_CROP = 998;
    /** 解码时较短边不小于此值的最小缩放 */
    private static final int DECODE_MIN_SIDE = 1024;
    /** 裁剪结果的最大边长 */
    private static final int OUTPUT_MAX_SIDE = 640;

    private ImageView iv_crop;
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        iv_crop = (ImageView) findViewById(R.id.iv_crop);
        findViewById(R.id.ll_left).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        // 显示区域为正方形，宽度占满屏幕
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = iv_crop.getLayoutParams();
        params.height = width;
        iv_crop.setLayoutParams(params);

        String path = getIntent().getStringExtra("image_path");
        // A missing path skips decoding; an unreadable file also yields null.
        bitmap = TextUtils.isEmpty(path) ? null : decode(path);
        if (bitmap == null) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        iv_crop.setImageBitmap(bitmap);
    }

    /**
     * 按采样率解码（较短边不小于DECODE_MIN_SIDE）
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass allocates no pixels; a size of zero or less means the file could
        // not be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int minSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // sample doubles while the halved short side stays at least 1024. For 4000x3000, 3000/2 is
        // 1500, so sample becomes 2, then 3000/4 is 750 and the loop stops. Any short side under
        // 2048 keeps sample at 1.
        while (minSide / (sample * 2) >= DECODE_MIN_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_confirm:
                crop();
                break;
        }
    }

    /**
     * 取中间的正方形，保存后返回路径
     */
    private void crop() {
        // For example, 2000x1500 gives side 1500, x 250 and y 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        // A 1500 side is scaled down to 640x640; a side of 640 or less keeps its size.
        if (side > OUTPUT_MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(square, OUTPUT_MAX_SIDE, OUTPUT_MAX_SIDE, true);
            // The intermediate square is freed only when it differs from both the result and the
            // displayed original, since createBitmap can return the source itself when the region
            // covers it whole.
            if (scaled != square && square != bitmap) {
                square.recycle();
            }
            square = scaled;
        }
        // A timestamped name in the app cache directory gives each crop its own file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // On a write failure a toast shows, and the activity stays open with no result set.
            e.printStackTrace();
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("image_path", file.getAbsolutePath());
        setResult(RESULT_CROP, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iv_crop != null) {
            // The image is cleared from the view before recycling, so the view does not keep a
            // recycled bitmap.
            iv_crop.setImageBitmap(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
