/*
 * Profile screen. initData fills in the avatar, nickname and mobile number from the user info
 * cached by UserUtils. The save button posts a new nickname, and tapping the avatar starts a pick,
 * crop and upload chain. Request code 1 returns the picked image, which startPhotoZoom sends to a
 * crop activity that writes into a cache file whose Uri is kept in mUri. Request code 2 reads that
 * file back as a Bitmap and shows it; SetHead then encodes it to Base64 on a worker thread before
 * setHead posts it. mUri is the only state these steps share.
 */
package com.dalnoza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.FileUtils;
import com.velrerio.utils.ImageUtils;
import com.dalnoza.R;
import com.dalnoza.bean.BaseBean;
import com.dalnoza.bean.UserInfoBean;
import com.dalnoza.utils.GsonRequest;
import com.dalnoza.utils.UserUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 个人资料设置
 */
public class UserSetActivity extends BaseActivity {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_mobile;
    private Button bt_save;
    /**
     * MIME type used by both the picker and the crop intent; it matches any image subtype.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Output Uri of the crop. It is null until startPhotoZoom runs and is read back when request
     * code 2 returns.
     */
    private Uri mUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a name made only of spaces is sent.
                if (TextUtils.isEmpty(tv_name.getText().toString())) {
                    showToast("请输入昵称！");
                } else {
                    changeName();
                }
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAlbums();
            }
        });
    }

    @Override
    protected void initData() {
        // If either the cached info or its data is null, nothing is filled in and the views keep
        // their layout defaults.
        if (UserUtils.getUserInfo() != null && UserUtils.getUserInfo().getData() != null) {
            UserInfoBean.Data data = UserUtils.getUserInfo().getData();
            ImageUtils.loadCircleImage(context, data.getHead_img(), iv_head);
            tv_name.setText(data.getNickname());
            tv_mobile.setText(data.getMobile());
        }
    }

    private void changeName() {
        HashMap<String, String> params = new HashMap<>();
        // Each authenticated call sends token, user id and device IMEI together; setHead sends the
        // same three.
        params.put("user_token", UserUtils.getUserToken());
        params.put("user_id", UserUtils.getUserId());
        params.put("imei", BaseUtils.getImei(context));
        params.put("nickname", tv_name.getText().toString());
        // On success this only shows a toast; the cached user info in UserUtils is left unchanged.
        GsonRequest<BaseBean> request = new GsonRequest<BaseBean>(Request.Method.POST, "http://api.example/user/updateNickName",
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                showToast("修改成功！");
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    private void goAlbums() {
        // Android 7.0 及以上直接进入相册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_UNSPECIFIED);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 means a pick returned and 2 means a crop returned. resultCode is not
        // checked; a cancelled pick usually brings null data, which is skipped.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    startPhotoZoom(data.getData(), 100);
                }
                break;

            case 2:
                // The crop writes to mUri instead of returning data, so the bitmap is read from
                // that file. Any exception, such as a missing file, is printed and the avatar
                // stays unchanged.
                if (data != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mUri);
                        if (mUri != null) {
                            // The loading indicator stays up until SetHead hides it in
                            // onPostExecute.
                            showLoading(true);
                            // Shows the local cropped file at once, before the upload finishes.
                            ImageUtils.loadCircleImage(context, mUri.toString(), iv_head);
                            new SetHead().execute(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setHead(String base64) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserUtils.getUserToken());
        params.put("user_id", UserUtils.getUserId());
        params.put("imei", BaseUtils.getImei(context));
        // The encoded bytes are sent as a data URI with the prefix "data:image/png;base64,".
        params.put("photo", "data:image/png;base64,"+base64);
        GsonRequest<BaseBean> request = new GsonRequest<BaseBean>(Request.Method.POST, "http://api.example/user/uploadHeadImg",
                BaseBean.class, params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                showToast("修改成功！");
                            } else
                                showToast(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, true);
        queue.add(request);
    }

    private void startPhotoZoom(Uri uri, int size) {
        try {
            // The file name comes from epoch seconds; for example, 1700000000123 ms gives
            // 1700000000.jpg. Two crops within the same second share one name, and the second
            // overwrites the first.
            long seconds = System.currentTimeMillis() / 1000;
            File picPath = new File(FileUtils.getCachePath(context, "pic"), seconds + ".jpg");
            // If no activity handles this action, startActivityForResult throws; the catch below
            // prints the exception and nothing happens.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 100);
            intent.putExtra("aspectY", 100);
            // 裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);

            // With return-data false and an output extra, the cropper is asked to write to the
            // file instead of returning a bitmap in the intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // mUri is set before the crop is launched so that the request code 2 branch can find
            // the file.
            mUri = Uri.fromFile(picPath);
            intent.putExtra("output", mUri);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the first bitmap passed to execute on a worker thread, then uploads the resulting
     * string from onPostExecute on the UI thread.
     */
    private class SetHead extends AsyncTask<Bitmap, String, String> {

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            showLoading(true);
            return ImageUtils.bitmapToBase64(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showLoading(false);
            // Runs on the UI thread, so enqueuing the request and its toasts happen there.
            setHead(s);
        }
    }
}
