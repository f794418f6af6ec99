// Stand-in for TakePhoto's TakePhotoImpl: asks the system camera (ACTION_IMAGE_CAPTURE into the given Uri) or gallery
// (ACTION_GET_CONTENT, copied into the cache dir) for a picture, centre-crops it to the crop aspect, scales it down to the
// compress limit, and hands its file to the TakeResultListener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 0x3001;
    private static final int REQUEST_GALLERY = 0x3002;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) outPutUri = savedInstanceState.getParcelable("takephoto_out");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out", outPutUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog flag is ignored here; the library shows a progress dialog while
        // compressing when it is true.
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(null), e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File file;
        try {
            if (requestCode == REQUEST_CAPTURE) {
                file = new File(outPutUri.getPath());
            } else {
                if (data == null || data.getData() == null) throw new IllegalStateException("no picture returned");
                file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                out.close();
            }
            if (!file.isFile() || file.length() == 0) throw new IllegalStateException("no picture at " + file);
            process(file);
        } catch (Exception e) {
            listener.takeFail(TResult.of(null), e.toString());
            return;
        }
        listener.takeSuccess(TResult.of(TImage.of(file.getPath())));
    }

    /** Centre-crops to the crop aspect and scales to the compress limit, rewriting the file as JPEG; keeps it as is when it cannot be decoded. */
    private void process(File file) throws Exception {
        if (cropOptions == null && compressConfig == null) return;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int maxPixel = compressConfig == null ? Integer.MAX_VALUE : compressConfig.getMaxPixel();
        // Cropping here is a fixed centre cut at the crop aspect with no crop screen, unlike the
        // library, which lets the user choose the area in a cropper.
        int[] crop = cropSize(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        while (Math.max(crop[0], crop[1]) / (opts.inSampleSize * 2) >= maxPixel) opts.inSampleSize *= 2;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return;
        crop = cropSize(bitmap.getWidth(), bitmap.getHeight());
        int w = crop[0], h = crop[1];
        float scale = Math.min(1f, (float) maxPixel / Math.max(w, h));
        Bitmap out = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        OutputStream os = new FileOutputStream(file);
        out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
    }

    private int[] cropSize(int w, int h) {
        if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            float aspect = (float) cropOptions.getAspectX() / cropOptions.getAspectY();
            if (w > h * aspect) w = Math.round(h * aspect);
            else h = Math.round(w / aspect);
        }
        return new int[]{w, h};
    }
}
