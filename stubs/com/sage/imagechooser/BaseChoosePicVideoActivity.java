/* Stand-in for the image chooser's BaseChoosePicVideoActivity: takePicture() opens the system camera writing to a
   file, chooseImage() opens the system gallery; the result is resolved to a local file and handed to
   onImageChosen(ChosenImage) (not the real library). */
package com.sage.imagechooser;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.sage.imagechooser.api.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseChoosePicVideoActivity extends FragmentActivity {
    private static final int REQUEST_CAPTURE_PICTURE = 294;
    private static final int REQUEST_PICK_PICTURE = 291;
    private static final String KEY_CAPTURE_PATH = "image_chooser_capture_path";

    private String mCapturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCapturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CAPTURE_PATH, mCapturePath);
    }

    /**
     * Opens the camera; the photo is written to a new file in the app's pictures folder.
     */
    public void takePicture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        mCapturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, REQUEST_CAPTURE_PICTURE);
        } catch (Exception e) {
            onError("无法打开相机");
        }
    }

    /**
     * Opens the gallery to pick one image.
     */
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } catch (Exception e) {
            onError("无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE_PICTURE) {
            if (mCapturePath != null && new File(mCapturePath).length() > 0) {
                onImageChosen(new ChosenImage(mCapturePath, mCapturePath));
            } else {
                onError("拍照失败");
            }
        } else if (requestCode == REQUEST_PICK_PICTURE) {
            String path = data == null ? null : resolvePath(data.getData());
            if (path != null) {
                onImageChosen(new ChosenImage(path, path));
            } else {
                onError("获取图片失败");
            }
        }
    }

    /**
     * A file Uri gives its path; a content Uri gives the media store's file path, or else its bytes are copied to
     * a file in the cache folder.
     */
    private String resolvePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // not a media store Uri: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File out = new File(getCacheDir(), "chosen_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    public abstract void onImageChosen(ChosenImage image);

    public void onError(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }
}
