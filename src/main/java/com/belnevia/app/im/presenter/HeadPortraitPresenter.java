/*
 * Lets the user replace their avatar by taking a photo or picking an image, squares it through a
 * crop activity into the single file HEAD_PATH, and uploads that file. takePhoto shows a
 * three-button dialog whose clicks land in onClick, which starts the camera or the picker. The
 * request codes tell which step a result belongs to, and cropImageUri turns a camera or picker
 * result into a crop request whose output is written to mPhotoUri. uploadHeadPortrait sends
 * HEAD_PATH to the model, whose callbacks are forwarded to the view.
 */
package com.belnevia.app.im.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IHeadPortraitView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IHeadPortraitModel;
import com.belnevia.app.im.model.impl.HeadPortraitModel;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.PictureUtil;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import java.io.File;

/**
 * 配置头像
 */
public class HeadPortraitPresenter implements View.OnClickListener, IHeadPortraitModel.OnUploadHeadListener {

    /**
     * Capture and crop both write to this one path, so each new photo overwrites the last and the
     * upload always reads from here.
     */
    public static final String HEAD_PATH = AppSetting.IMAGE_ROOT + "/headTemp.jpeg";
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int CHOOSE_PHOTO_AFTER_KIKAT = 3;

    AlertDialog mTakePhotoDialog;
    Activity mActivity;

    IHeadPortraitModel mHeadPortraitModel;

    IHeadPortraitView mHeadPortraitView;

    /**
     * File Uri for HEAD_PATH, or null when external storage was not mounted at construction;
     * dialog clicks then only dismiss the dialog.
     */
    private Uri mPhotoUri = null;

    public HeadPortraitPresenter(Activity pActivity, IHeadPortraitView pHeadPortraitView) {
        mActivity = pActivity;
        mHeadPortraitModel = new HeadPortraitModel(this);
        mHeadPortraitView = pHeadPortraitView;

        init();
    }

    public Uri getPhotoUri() {

        return mPhotoUri;
    }

    private void init() {
        mPhotoUri = intPhotoUri();
    }

    /**
     * Builds the Uri once. On an unmounted card it shows a toast and returns null. Only the parent
     * directory is created here; the file itself is left for the camera or crop activity to write.
     */
    private Uri intPhotoUri() {
        Uri uri = null;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastOfJH.showToast(mActivity, "SD卡不存在，请插入SD卡");
        } else {
            File photoPath = null;
            File photoFile = new File(HEAD_PATH);
            if (!photoFile.exists()) {
                photoPath = photoFile.getParentFile();
                photoPath.mkdirs();// 创建文件夹
            }
            uri = Uri.fromFile(photoFile);
        }
        return uri;
    }

    public void cropImageUri(int requestCode) {
        cropImageUri(mPhotoUri, requestCode);
    }

    /**
     * Only the three request constants pick an intent. A camera shot is turned upright and then
     * cropped in place. A KitKat-or-later pick is cropped from the chosen uri. CHOOSE_PHOTO opens
     * a content picker that carries the same crop extras. Both crop cases rewrite requestCode to
     * CHOOSE_PHOTO, so that result means the square image now sits at HEAD_PATH.
     */
    public void cropImageUri(Uri uri, int requestCode) {
        Intent intent = null;
        switch (requestCode) {
            case TAKE_PHOTO:
                // The rotation is read from the original file before that file is overwritten
                // below.
                int degree = PictureUtil.readPictureDegree(HEAD_PATH);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes at a quarter of each side, so a 4000x3000 shot becomes 1000x750. With
                // 2-byte RGB_565 pixels that is about 1.5 MB, against 48 MB at full size in
                // ARGB_8888.
                opts.inSampleSize = 4;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;

                Bitmap cBitmap = null;
                try {
                    cBitmap = BitmapFactory.decodeFile(HEAD_PATH, opts);
                } catch (OutOfMemoryError e) {

                }

                Bitmap newBitmap = PictureUtil.rotaingImageView(degree, cBitmap);
                // The rotated bitmap replaces the original at quality 100, so the crop activity
                // opened next reads an upright image from the same uri.
                PictureUtil.saveBitmapToFile(new File(HEAD_PATH), newBitmap, 100);
                intent = new Intent("com.android.camera.action.CROP");
                requestCode = CHOOSE_PHOTO;
                break;
            case CHOOSE_PHOTO:
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                break;
            case CHOOSE_PHOTO_AFTER_KIKAT:
                intent = new Intent("com.android.camera.action.CROP");
                requestCode = CHOOSE_PHOTO;
                break;
        }

        // Crop settings shared by every case: 1:1 aspect, 512x512 output, scaled up when the
        // selection is smaller, and written as JPEG to mPhotoUri rather than returned in the
        // result intent.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);  //去黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        intent.putExtra("return-data", false); //不直接以返回值的形式返回bitmap
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * All three buttons report to this presenter, and the dialog is kept so onClick can dismiss
     * it.
     */
    public void takePhoto() {
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_user_head_change_options, null);
        dialogView.findViewById(R.id.dialog_head_change_option_take_photo_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_head_change_option_choice_photo_btn).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_head_change_option_cancel_btn).setOnClickListener(this);

        mTakePhotoDialog = DialogUtil.showDialog(mActivity, dialogView);
    }

    /**
     * Uploads whatever is currently at HEAD_PATH, so it belongs after a finished crop.
     */
    public void uploadHeadPortrait() {
        mHeadPortraitModel.uploadHeadPortrait(HEAD_PATH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_head_change_option_take_photo_btn://拍照
                if (mPhotoUri != null) {
                    // The camera writes the full-size image straight to mPhotoUri. TAKE_PHOTO
                    // routes its result through the rotation step in cropImageUri.
                    Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    mActivity.startActivityForResult(photoIntent, TAKE_PHOTO);
                }

                mTakePhotoDialog.dismiss();
                break;
            case R.id.dialog_head_change_option_choice_photo_btn://选取照片
                if (mPhotoUri != null) {
                    //android版本 4.4 及以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent choosePhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        choosePhotoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        choosePhotoIntent.setType("image/*");
                        mActivity.startActivityForResult(choosePhotoIntent, CHOOSE_PHOTO_AFTER_KIKAT);
                    } else {
                        cropImageUri(mPhotoUri, CHOOSE_PHOTO);
                    }

                }

                mTakePhotoDialog.dismiss();
                break;
            case R.id.dialog_head_change_option_cancel_btn://取消
                mTakePhotoDialog.dismiss();
                break;
        }
    }

    @Override
    public void onUploadHeadSuccess(String url) {
        mHeadPortraitView.onUploadHeadSuccess(url);
    }

    @Override
    public void onUploadHeadFail(BelneviaError belneviaError) {
        mHeadPortraitView.onUploadHeadFail(belneviaError);
    }
}
