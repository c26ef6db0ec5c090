/*
 * Shows and edits the signed-in child profile: nickname, sex, birthday, phone number and avatar.
 * onCreate fills the views from the "user" preferences, then from "qq" and then "weixin"; each of
 * the last two overwrites nickname, sex label and picture only when its stored name is non-empty.
 * Each edit posts the userid and one field to ConstantUtils.bianji. When the reply's msg equals
 * the success string, the value is written back into the "user" preferences and the matching view.
 * A new avatar goes through camera or picker, then crop, then a PNG written to tempFile, then
 * upload. Logout clears the first preferences file that shows a session.
 */
package com.ixnolia.bruinkidmusic.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.doublefi123.diary.widget.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnolia.bruinkidmusic.MainActivity;
import com.android.ruitong.utils.CacheUtils;
import com.ixnolia.bruinkidmusic.utils.ConstantUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class Baobeixinxi extends Activity {
    /**
     * Request codes for the photo flow. startCamera, startPick, startPhotoZoom and
     * onActivityResult use the literals 1, 2 and 3, which equal these values.
     */
    private static final int PHOTO_CARMERA = 1;
    private static final int PHOTO_CUT = 3;
    private static final int PHOTO_PICK = 2;
    private AlertDialog alertDialog;
    private String avatar;
    private String bb_avatar;
    @ViewInject(R.id.bb_fh)
    private TextView bb_fh;
    @ViewInject(R.id.bb_gg)
    private TextView bb_gg;
    @ViewInject(R.id.bb_gm)
    private LinearLayout bb_gm;
    @ViewInject(R.id.bb_nc)
    private TextView bb_nc;
    @ViewInject(R.id.bb_sr)
    private TextView bb_sr;
    private CircularImage bb_tp;
    @ViewInject(R.id.bb_xb)
    private TextView bb_xb;
    private AlertDialog.Builder builder;
    Calendar calendar;
    Context context;
    private DatePicker datePicker;
    AlertDialog.Builder dialo;
    private Dialog dialog;
    private DatePickerDialog dpd;
    private Bitmap head;
    String id;
    private LinearLayout ll_imgs;
    String mobile;
    private String nan;
    String nickname;
    String qqnickname;
    String qqsex;
    private TextView text;
    private TextView text1;
    String user;
    private String xb;
    private String xxb;
    String baby_sex;
    String baby_birthday;

    /**
     * The order here sets the index values the listener switches on, so reordering the labels
     * changes which action each one starts.
     */
    private String[] items = {"拍照", "相册", "取消"};
    private String title = "选择照片";
    /**
     * Built when the instance is created, so one file name holds for the activity's life. The
     * camera writes to it, saveCropPic overwrites it with the cropped PNG, and zhaopian uploads
     * it.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Indices follow the items array: camera, album, cancel
            switch (which) {
                case 0:
                    Baobeixinxi.this.startCamera(dialog);
                    break;
                case 1:
                    Baobeixinxi.this.startPick(dialog);
                    break;
                case 2:
                    dialog.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The quoted 'PNG' is literal text, so a name is "PNG_", an 8-digit year-month-day, "_", a
     * 6-digit 24-hour time and ".png". Two calls within the same second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return String.valueOf(sdf.format(date)) + ".png";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before setContentView,
        // or the platform throws.
        requestWindowFeature(1);
        setContentView(R.layout.baobexinxi);
        // initview must run first so that the injected views exist before the three loaders write
        // to them. weixinuser runs last, so its name, sex and picture win when both social files
        // hold data.
        initview();
        user();
        qquser();
        weixinuser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent expects onResume and onPause in pairs to time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the "weixin" file, where sex is the code "1" or "2" as in "user". Any other value
     * leaves the label as it was.
     */
    private void weixinuser() {
        SharedPreferences weixin = getSharedPreferences("weixin", 0);
        String name = weixin.getString("name", "");
        String sex = weixin.getString("sex", "");
        String tupian = weixin.getString("tupian", "");
        if (!"".equals(name)) {
            this.bb_nc.setText(name);
            if ("1".equals(sex)) {
                this.bb_xb.setText("小王子");
            }
            if ("2".equals(sex)) {
                this.bb_xb.setText("小公主");
            }
            // A default BitmapUtils with no cache path. Its display call loads the stored picture
            // string into bb_tp asynchronously.
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(this.bb_tp, tupian);
        }
    }

    /**
     * Unlike the other two sources, this file stores sex as the characters 男 or 女 rather than a
     * numeric code. Its name and sex are also kept in fields.
     */
    private void qquser() {
        SharedPreferences sp1 = getSharedPreferences("qq", 0);
        this.qqnickname = sp1.getString("name", "");
        String tupian = sp1.getString("tupian", "");
        this.qqsex = sp1.getString("sex", "");
        if (!"".equals(this.qqnickname)) {
            this.bb_nc.setText(this.qqnickname);
            if ("男".equals(this.qqsex)) {
                this.bb_xb.setText("小王子");
            }
            if ("女".equals(this.qqsex)) {
                this.bb_xb.setText("小公主");
            }
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(this.bb_tp, tupian);
        }
    }

    private void initview() {
        // Fills every @ViewInject field and binds the @OnClick method below. bb_tp has no
        // annotation, so it is looked up by hand on the next lines.
        ViewUtils.inject(this);
        this.context = this;
        // This instance is read later by date(), so the picker opens on the date and time at which
        // the screen was created.
        this.calendar = Calendar.getInstance();
        this.bb_tp = (CircularImage) findViewById(R.id.bb_tp);
        this.bb_tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list dialog shows items with title, and dialogListener gets the tapped
                // index.
                AlertDialog.Builder dialo = AndroidUtil.getListDialogBuilder(Baobeixinxi.this, Baobeixinxi.this.items, Baobeixinxi.this.title, Baobeixinxi.this.dialogListener);
                dialo.show();
            }
        });
    }

    /**
     * Loads the stored account values into fields and views. id is later sent as userid by every
     * update request, so edits carry an empty userid when no account is stored.
     */
    private void user() {
        SharedPreferences sp = getSharedPreferences("user", 0);
        this.id = sp.getString("id", "");
        System.out.println("id" + this.id);
        this.nickname = sp.getString("nickname", "");
        this.baby_sex = sp.getString("baby_sex", "");
        this.avatar = sp.getString("avatar", "");
        // A baby_sex other than "1" or "2", including the empty default, leaves the layout's own
        // label.
        if ("1".equals(this.baby_sex)) {
            this.bb_xb.setText("小王子");
        } else if ("2".equals(this.baby_sex)) {
            this.bb_xb.setText("小公主");
        }
        this.baby_birthday = sp.getString("baby_birthday", "");
        this.mobile = sp.getString("mobile", "");
        this.bb_nc.setText(this.nickname);
        this.bb_gg.setText(this.mobile);
        this.bb_sr.setText(this.baby_birthday);
        System.out.println("baby_sex" + this.baby_sex);
        System.out.println("nickname" + this.nickname);
        System.out.println("baby_birthday" + this.baby_birthday);
        // The disk cache folder must exist before a BitmapUtils that is pointed at it is created.
        File img = new File(ConstantUtils.DISK_CACHE_PATHS);
        if (!img.exists()) {
            img.mkdirs();
        }
        BitmapUtils utils = new BitmapUtils(this.context, ConstantUtils.DISK_CACHE_PATHS);
        String image_url = this.avatar;
        System.out.println("image_url===" + image_url);
        // Keeps the text after the last slash. For "a/b/face.png" this is "face.png". For an empty
        // avatar lastIndexOf returns -1, substring(0) gives "", and no picture is loaded.
        String isImg = image_url.substring(image_url.lastIndexOf("/") + 1);
        System.out.println("isImg=====" + isImg);
        // The literal "null" is tested because a stored value can end in that text.
        if (!"null".equals(isImg) && isImg != null && !"".equals(isImg)) {
            // The file name is always ".png" inside the cache folder, whatever isImg holds. When
            // that file exists it is shown instead of image_url.
            File img_sdcard = new File(img, ".png");
            if (img_sdcard.exists()) {
                // Clearing the current drawable first keeps the old picture from showing while the
                // new one loads.
                this.bb_tp.setImageResource(0);
                utils.display(this.bb_tp, img_sdcard.toString());
            } else {
                this.bb_tp.setImageResource(0);
                utils.display(this.bb_tp, image_url);
            }
        }
    }

    @OnClick({R.id.bb_fh, R.id.bb_mc, R.id.bb_rq, R.id.bb_sex, R.id.bb_bd, R.id.bb_gm, R.id.tu_dl})
    public void click(View view) {
        // Each bound id maps to one action. bb_bd and bb_gm open the phone and password screens,
        // and bb_fh closes this screen.
        switch (view.getId()) {
            case R.id.bb_fh:
                finish();
                return;
            case R.id.tu_dl:
                tu_dl();
                return;
            case R.id.bb_mc:
                mingcheng();
                return;
            case R.id.bb_rq:
                date();
                return;
            case R.id.bb_sex:
                bb_sex();
                return;
            case R.id.bb_bd:
                startActivity(new Intent(this, Change_cell_phone.class));
                return;
            case R.id.bb_gm:
                startActivity(new Intent(this, Change_password.class));
                return;
            default:
                return;
        }
    }

    /**
     * Posts the sex code held in xb, which bb_sex sets just before calling. On the success msg it
     * stores xb as baby_sex and updates the label. Any other msg is shown as a toast, and a
     * network failure does nothing.
     */
    private void qd() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", this.id);
        params.addBodyParameter("sex", this.xb);
        System.out.println("qqqq" + this.xb);
        HttpUtils Utils = new HttpUtils();
        Utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bianji, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // Gson turns the JSON body into a map. The reply must be a JSON object with a msg
                // entry, because its toString is compared.
                Map<String, Object> data = (Map) gson.fromJson(responseInfo.result, new TypeToken<Map<String, Object>>() {
                }.getType());
                System.out.println(data);
                if ("登录成功".equals(data.get("msg").toString())) {
                    SharedPreferences sp = Baobeixinxi.this.getSharedPreferences("user", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    // remove followed by put in one editor leaves only the new value once commit
                    // writes it synchronously.
                    editor.remove("baby_sex");
                    editor.putString("baby_sex", Baobeixinxi.this.xb);
                    editor.commit();
                    if ("1".equals(Baobeixinxi.this.xb)) {
                        Baobeixinxi.this.bb_xb.setText("小王子");
                    } else if ("2".equals(Baobeixinxi.this.xb)) {
                        Baobeixinxi.this.bb_xb.setText("小公主");
                    }
                } else {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(Baobeixinxi.this, data.get("msg").toString(), 0).show();
                }
            }
        });
    }

    @SuppressLint({"NewApi"})
    private void bb_sex() {
        // Uses the app's R.style.dialog theme. The window exists only after show, so getWindow and
        // its setup come after that call.
        final AlertDialog alertDialog1 = new AlertDialog.Builder(this, R.style.dialog).create();
        alertDialog1.show();
        alertDialog1.setCancelable(true);
        Window win = alertDialog1.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // 119 is Gravity.FILL, which lets the window cover the screen so the sex layout controls
        // its own placement.
        win.setGravity(119);
        win.setAttributes(lp);
        win.setContentView(R.layout.sex);
        Button nan = (Button) win.findViewById(R.id.bu_nan);
        Button nv = (Button) win.findViewById(R.id.bu_nv);
        Button qx = (Button) win.findViewById(R.id.bu_qx);
        // Each choice closes the dialog, sets xb to "1" or "2", then calls qd. Cancel only closes
        // the dialog and sends nothing.
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                Baobeixinxi.this.xb = "1";
                Baobeixinxi.this.qd();
            }
        });
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.cancel();
                Baobeixinxi.this.xb = "2";
                Baobeixinxi.this.qd();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.cancel();
            }
        });
    }

    /**
     * Decides which session to end by checking the "user" id first, then the "qq" name, then the
     * "weixin" name. Only the first one found gets a dialog, and when all three are empty a tap
     * does nothing.
     */
    private void tu_dl() {
        final AlertDialog.Builder builder;
        final AlertDialog.Builder builder2;
        AlertDialog.Builder builder3;
        SharedPreferences sp = getSharedPreferences("user", 0);
        SharedPreferences sp1 = getSharedPreferences("qq", 0);
        SharedPreferences sp2 = getSharedPreferences("weixin", 0);
        this.user = sp.getString("id", "");
        System.out.println("====================" + this.user);
        if (!"".equals(this.user)) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("确认要退出吗");
            // On confirm, only this file is cleared. The "login" flag is set to false,
            // MainActivity is started and this screen is finished, so Back does not return here.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = Baobeixinxi.this.getSharedPreferences("user", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear().commit();
                    CacheUtils.setBoolean(Baobeixinxi.this.context, "login", false);
                    Baobeixinxi.this.startActivity(new Intent(Baobeixinxi.this, MainActivity.class));
                    Baobeixinxi.this.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (!"".equals(sp1.getString("name", ""))) {
            builder2 = new AlertDialog.Builder(this);
            builder2.setTitle("提示");
            builder2.setMessage("确认要退出\tQQ登录吗");
            // Same steps as the account logout, but clears only the "qq" file.
            builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp1 = Baobeixinxi.this.getSharedPreferences("qq", 0);
                    SharedPreferences.Editor editor = sp1.edit();
                    editor.clear().commit();
                    CacheUtils.setBoolean(Baobeixinxi.this.context, "login", false);
                    Baobeixinxi.this.startActivity(new Intent(Baobeixinxi.this, MainActivity.class));
                    Baobeixinxi.this.finish();
                }
            });
            builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder2.create().show();
        } else if (!"".equals(sp2.getString("name", ""))) {
            builder3 = new AlertDialog.Builder(this);
            builder3.setTitle("提示");
            builder3.setMessage("确认要退出微信登录吗");
            // Same steps again, for the "weixin" file.
            builder3.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp2 = Baobeixinxi.this.getSharedPreferences("weixin", 0);
                    SharedPreferences.Editor editor = sp2.edit();
                    editor.clear().commit();
                    CacheUtils.setBoolean(Baobeixinxi.this.context, "login", false);
                    Baobeixinxi.this.startActivity(new Intent(Baobeixinxi.this, MainActivity.class));
                    Baobeixinxi.this.finish();
                }
            });
            builder3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder3.create().show();
        }
    }

    /**
     * Sends tempFile as the avatar part of a multipart POST together with userid. It must run
     * after saveCropPic has written the cropped image to that file.
     */
    private void zhaopian() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", this.id);
        params.addBodyParameter("avatar", this.tempFile);
        System.out.println("hhhh" + this.tempFile);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bianji, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // A failure is only logged, with the exception code and message.
                Log.i("MainActivity", String.valueOf(e.getExceptionCode()) + "=====" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("MainActivity", "====upload_error=====" + responseInfo.result);
                Gson gson = new Gson();
                Map<String, Object> data = (Map) gson.fromJson(responseInfo.result, new TypeToken<Map<String, Object>>() {
                }.getType());
                if ("登录成功".equals(data.get("msg").toString())) {
                    // On success the reply carries a user object, which Gson gives as a map. Each
                    // pass of the loop reads the same avatar key, so bb_avatar ends up as that one
                    // value.
                    Map<String, String> map = (Map) data.get("user");
                    for (int i = 0; i < map.size(); i++) {
                        Baobeixinxi.this.bb_avatar = map.get("avatar");
                    }
                    SharedPreferences sp = Baobeixinxi.this.getSharedPreferences("user", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove("avatar");
                    editor.putString("avatar", Baobeixinxi.this.bb_avatar);
                    editor.commit();
                    // The avatar returned by the server is redisplayed with the same cache check
                    // as in user(), so the shown picture follows the stored URL.
                    File img = new File(ConstantUtils.DISK_CACHE_PATHS);
                    if (!img.exists()) {
                        img.mkdirs();
                    }
                    BitmapUtils utils = new BitmapUtils(Baobeixinxi.this.context, ConstantUtils.DISK_CACHE_PATHS);
                    String image_url = Baobeixinxi.this.bb_avatar;
                    System.out.println("image_url===" + image_url);
                    String isImg = image_url.substring(image_url.lastIndexOf("/") + 1);
                    System.out.println("isImg=====" + isImg);
                    if (!"null".equals(isImg) && isImg != null && !"".equals(isImg)) {
                        File img_sdcard = new File(img, ".png");
                        if (img_sdcard.exists()) {
                            Baobeixinxi.this.bb_tp.setImageResource(0);
                            utils.display(Baobeixinxi.this.bb_tp, img_sdcard.toString());
                        } else {
                            Baobeixinxi.this.bb_tp.setImageResource(0);
                            utils.display(Baobeixinxi.this.bb_tp, image_url);
                        }
                    }
                    System.out.println("图片" + data);
                    data.get("msg").toString();
                    return;
                }
                Toast.makeText(Baobeixinxi.this, data.get("msg").toString(), 0).show();
            }
        });
    }

    private void date() {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, the zero-based month the
        // picker expects.
        int cyear = this.calendar.get(1);
        int cmonth = this.calendar.get(2);
        int cday = this.calendar.get(5);
        this.dpd = new DatePickerDialog(this.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added and no zero padding is applied. Year Y,
                // month index 2, day 7 gives "Y-3-7", which is sent and stored as it is.
                final String rq = new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString().toString();
                Baobeixinxi.this.dpd.setCancelable(true);
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", Baobeixinxi.this.id);
                params.addBodyParameter("birthday", rq);
                HttpUtils Utils = new HttpUtils();
                Utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bianji, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        Map<String, Object> data = (Map) gson.fromJson(responseInfo.result, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        System.out.println("生日" + responseInfo.result);
                        // msg is compared as an object without toString, so success needs the
                        // value to be that exact string. Any other reply, and any failure, makes
                        // no change and shows nothing.
                        if ("登录成功".equals(data.get("msg"))) {
                            SharedPreferences sp = Baobeixinxi.this.getSharedPreferences("user", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("baby_birthday");
                            editor.putString("baby_birthday", rq);
                            editor.commit();
                            Baobeixinxi.this.bb_sr.setText(rq);
                            // The view and stored birthday change only after the server accepts
                            // the date, so the two stay in step.
                            Toast.makeText(Baobeixinxi.this.context, "设置成功", 0).show();
                        }
                    }
                });
            }
        }, cyear, cmonth, cday);
        this.dpd.show();
    }

    private void mingcheng() {
        // A title-less dialog built from the dia layout, with its own cancel and confirm buttons.
        final Dialog dialog = new Dialog(this.context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(1);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dia, null);
        dialog.setContentView(view);
        Button button_qx = (Button) view.findViewById(R.id.button_qx);
        button_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        final EditText editext = (EditText) view.findViewById(R.id.editext);
        Button bu_qd = (Button) view.findViewById(R.id.bu_qd);
        bu_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", Baobeixinxi.this.id);
                // Whatever text is in the field, including an empty string, is sent as the new
                // nickname.
                final String nc = editext.getText().toString();
                params.addBodyParameter("nickname", nc);
                HttpUtils Utils = new HttpUtils();
                Utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bianji, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        Map<String, Object> data = (Map) gson.fromJson(responseInfo.result, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        System.out.println("姓名" + data);
                        if ("登录成功".equals(data.get("msg").toString())) {
                            SharedPreferences sp = Baobeixinxi.this.getSharedPreferences("user", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.remove("nickname");
                            // The name that was sent is what gets saved and shown. The dialog
                            // closes on any server reply but stays open on a network failure.
                            editor.putString("nickname", nc);
                            editor.commit();
                            Baobeixinxi.this.bb_nc.setText(nc);
                            dialog.cancel();
                            return;
                        }
                        dialog.cancel();
                        Toast.makeText(Baobeixinxi.this.context, data.get("msg").toString(), 0).show();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Opens an image picker for request code 2. Its result Uri arrives in onActivityResult and
     * goes to the crop step.
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 2);
    }

    protected void startCamera(DialogInterface dialog) {
        dialog.dismiss();
        // "output" is MediaStore.EXTRA_OUTPUT, so the capture is written to tempFile. This is why
        // case 1 below reads that file and not the returned intent. The other extras are passed to
        // the camera app as they are.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra("output", Uri.fromFile(this.tempFile));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // 300 is the side in pixels of the square crop requested below.
                    startPhotoZoom(Uri.fromFile(this.tempFile), 300);
                }
                break;
            case 2:
                if (data != null) {
                    startPhotoZoom(data.getData(), 300);
                    break;
                }
                break;
            case 3:
                if (data != null) {
                    setPicToView(data);
                    // setPicToView writes tempFile before zhaopian reads it, so these two calls
                    // must stay in this order. If the result has no extras, nothing is written and
                    // the upload sends whatever tempFile already holds.
                    zhaopian();
                    break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a 1:1 image of size by size pixels. return-data true asks for
        // the bitmap back inline under the "data" extra, which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void setPicToView(Intent picdata) {
        // Without extras nothing is shown or saved. The cropped bitmap is shown at once, then
        // saved so that it can be uploaded.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap bmp = (Bitmap) bundle.getParcelable("data");
            this.bb_tp.setImageBitmap(bmp);
            saveCropPic(bmp);
        }
    }

    private void saveCropPic(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        // PNG is lossless, so the quality argument 100 does not change the output. The whole image
        // is encoded in memory before the file is opened.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            // Overwrites tempFile. After a camera capture, the full-size shot is replaced by the
            // cropped one.
            fos = new FileOutputStream(this.tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, whether or not the write succeeded. fos stays
            // null when opening the file failed, which the null check covers.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
