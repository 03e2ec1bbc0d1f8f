/*
 * Crop screen started from a fragment with an image URI; it returns the cropped image as a JPEG in
 * the cache folder. The done button starts an asynchronous crop, the library calls
 * onCropImageComplete, and that writes the bitmap and finishes with RESULT_OK plus both URIs as
 * strings. If writing fails, the result is RESULT_CANCELED with no data.
 */
package com.ralvevex.app6941.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends BaseActivity implements CropImageView.OnCropImageCompleteListener {

    /**
     * The caller fragment matches this code in onActivityResult.
     */
    public static final int REQUEST_IMAGE_CROP = 10;
    private static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    public static final String EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE";
    public static final String EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE";

    private CropImageView mCropImageView;

    public static void show(Fragment fragment, Uri imageUri) {
        Intent cropImageIntent = new Intent(fragment.getActivity(), ImageCropActivity.class);
        // The URI goes in as a string and is parsed back in initCropImageView.
        cropImageIntent.putExtra(EXTRA_IMAGE_URI, imageUri.toString());
        fragment.startActivityForResult(cropImageIntent, REQUEST_IMAGE_CROP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__image_crop);
        mCropImageView = (CropImageView) findViewById(R.id.image);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at once; the result arrives in onCropImageComplete through the listener
                // set in initCropImageView.
                mCropImageView.getCroppedImageAsync();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initCropImageView();
    }

    private void initCropImageView() {
        String cropImageUri = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        mCropImageView.setImageUriAsync(Uri.parse(cropImageUri));
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        createResultIntentAndFinish(result);
    }

    private void createResultIntentAndFinish(CropImageView.CropResult result) {
        Intent data = new Intent();
        // Null means the bitmap could not be written; the caller then gets only a cancel.
        File croppedFile = getFile(result.getBitmap());
        if (croppedFile == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri croppedImageUri = Uri.fromFile(croppedFile);
        data.putExtra(EXTRA_CROPPED_IMAGE, croppedImageUri.toString());
        // Returns the source image's URI alongside the crop, so the caller can use both.
        data.putExtra(EXTRA_ORIGINAL_IMAGE, result.getOriginalUri().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private File getFile(Bitmap bitmap) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            // File name is the current time in milliseconds, so each crop usually gets a new file
            // in the app cache.
            file = new File(getCacheDir(), System.currentTimeMillis() + ".jpeg");
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; a false return means the data was not
            // written, so null is returned.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                file = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closed in finally so the stream is released on success and on failure alike.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
