/*
 * Builds the settings screen: onViewCreated loads each checkbox and the notification time window
 * from default shared preferences and routes clicks to onClick. The push, recording and camera
 * toggles check runtime permissions first; granted ones go straight to updateUI, others either
 * show an alert or request permissions under request codes 1234, 1235 and 1236, and
 * permissionResult re-checks and feeds the same code into updateUI. updateUI saves the resulting
 * state through LocalPreference and, for push, clears the time window. The start and end labels
 * are filled by showTimePicker with TimeSetListener, which saves the chosen time and chains from
 * the start picker to the end picker.
 */
package com.galvevik.socialdance.main.fragment;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvevik.socialdance.ActivityCommonWebview;
import com.galvevik.socialdance.LocalPreference;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.base.BaseFragment;

import java.util.Calendar;

/**
 * 설정
 */
public class FragmentSetting extends BaseFragment implements View.OnClickListener {

    /**
     * Labels for the notification time window; TimeSetListener writes into them directly, so they
     * must be assigned in onViewCreated before any picker opens.
     */
    public TextView tvSelSTime;
    public TextView tvSelETime;
    /**
     * Kept as fields because updateUI reads and sets them after a permission round trip; the sing
     * checkbox stays local since its own listener saves it.
     */
    public CheckBox chkPush;
    public CheckBox chkCam;
    public CheckBox chkRec;

    /**
     * Arrays passed to requestPermissions; each matches the permissions checked for the same
     * request code, so the camera list holds both microphone and camera.
     */
    public final String[] PERMISSION_LIST_APP_MANDATORY_NOTI = {
            Manifest.permission.POST_NOTIFICATIONS
    };
    public final String[] PERMISSION_LIST_APP_MIC_MANDATORY = {
            Manifest.permission.RECORD_AUDIO
    };
    public final String[] PERMISSION_LIST_APP_CAM_MANDATORY = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    @Override
    public void loadData(int mainType, int subType, Object data) {

    }

    @Override
    public void onUpdateUI(int mainType, int subType, String message, String objName) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on a CheckBox has already toggled it, so with permissions granted, updateUI
            // with activeAction false just saves the new checked state, on or off.
            case R.id.btn_cam: {
                boolean bPerm;
                bPerm = (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
                bPerm = bPerm && (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                if (bPerm) {
                    updateUI(1236, true, false);
                } else {
                    // If either permission was denied before, an alert is shown instead of a new
                    // request, and nothing is saved on this path.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.RECORD_AUDIO) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.CAMERA)) {
                        showAlert("녹화권한설정", "카메라 및 마이크 권한을 허용하셔야 녹화 설정이 가능합니다.", "취소", "", "설정화면이동");
                    } else {
                        // Code 1236 links this request to the camera branches of permissionResult
                        // and updateUI.
                        ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_CAM_MANDATORY, 1236);
                    }
                }
            }
            break;

            case R.id.btn_rec: {
                boolean bPerm = (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
                if (bPerm) {
                    updateUI(1235, true, false);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.RECORD_AUDIO)) {
                        showAlert("녹음권한설정", "마이크 권한을 허용하셔야 녹음 설정이 가능합니다.", "취소", "", "설정화면이동");
                    } else {
                        ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MIC_MANDATORY, 1235);
                    }
                }
            }
            break;

            case R.id.btn_push: {
                boolean bPerm = true;
                // Below API 33 notifications need no runtime permission, so bPerm stays true and
                // the toggle is saved directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bPerm = (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
                }
                if (bPerm) {
                    updateUI(1234, true, false);
                } else {
                    // 거절권한이 있는 권한은 true, 거절권한이 없거나 최초 보여진다면 false
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.POST_NOTIFICATIONS)) {
                        showAlert("알림권한설정", "알림 권한을 허용하셔야 알림 수신이 가능합니다.", "취소", "", "설정화면이동");
                    } else {
                        ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY_NOTI, 1234);
                    }
                }
            }
            break;
            // The start picker leads on to the end picker through TimeSetListener; tapping the end
            // label opens only the end picker.
            case R.id.tv_push_start:
                showTimePicker(true);
                break;
            case R.id.tv_push_end:
                showTimePicker(false);
                break;
            case R.id.btn_general:
                // Opens the store listing for this app's own package name.
                ctx.startBaseActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
                break;
            case R.id.btn_qna: {
                // Send intent with recipient, subject and an empty body, wrapped in a chooser so
                // the user picks the app that sends it.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                String[] address = {"contact@mail.example"};
                email.putExtra(Intent.EXTRA_EMAIL, address);
                email.putExtra(Intent.EXTRA_SUBJECT, "[오늘도노래방 광고 / 제휴 문의]");
                email.putExtra(Intent.EXTRA_TEXT, "");
                ctx.startBaseActivity(Intent.createChooser(email, ""));
            }
            break;
            case R.id.tv_notice:
                // The notice list address travels to the web view activity as the "URL" extra.
                ctx.startBaseActivity(new Intent(ctx, ActivityCommonWebview.class).putExtra("URL", "http://notice.example/noticeList/com.galvevik.socialdance"));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvVerInfo = view.findViewById(R.id.tv_version);
        tvVerInfo.setText("2.5.6");

        // 공지사항
        view.findViewById(R.id.tv_notice).setOnClickListener(this);
        view.findViewById(R.id.btn_qna).setOnClickListener(this);
        view.findViewById(R.id.btn_general).setOnClickListener(this);

        tvSelSTime = view.findViewById(R.id.tv_push_start);
        tvSelETime = view.findViewById(R.id.tv_push_end);
        tvSelSTime.setOnClickListener(this);
        tvSelETime.setOnClickListener(this);
        // setLimitTime writes into both labels, so they must be looked up before this call.
        setLimitTime();

        chkPush = view.findViewById(R.id.btn_push);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Preferences hold booleans as text; missing keys default to on for push and sing and to
        // off for recording and camera.
        chkPush.setChecked(Boolean.parseBoolean(pref.getString("push_on", String.valueOf(true))));
        // An OnClickListener rather than a change listener, so the setChecked calls here and in
        // updateUI do not re-enter onClick.
        chkPush.setOnClickListener(this);

        CheckBox chkSing = view.findViewById(R.id.btn_sing);
        pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        chkSing.setChecked(Boolean.parseBoolean(pref.getString("sing_on", String.valueOf(true))));
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        chkSing.setOnCheckedChangeListener(new CheckedChangeListener(0,this));

        chkRec = view.findViewById(R.id.btn_rec);
        pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        chkRec.setChecked(Boolean.parseBoolean(pref.getString("rec_on", String.valueOf(false))));
        chkRec.setOnClickListener(this);

        chkCam = view.findViewById(R.id.btn_cam);
        pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        chkCam.setChecked(Boolean.parseBoolean(pref.getString("cam_on", String.valueOf(false))));
        chkCam.setOnClickListener(this);
    }

    @Override
    public void permissionResult(int requestCode) {
        if (requestCode == 1234) {
            boolean bPerm = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bPerm = (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
            }
            updateUI(requestCode, bPerm, true);
        }
        if (requestCode == 1235) {
            boolean bPerm = (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            updateUI(requestCode, bPerm, true);
        }
        if (requestCode == 1236) {
            boolean bPerm;
            bPerm = (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            bPerm = bPerm && (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            updateUI(requestCode, bPerm, true);
        }
    }

    public void setLimitTime() {
        // A stored hour of -1, the default when the key is absent, means unset and shows the
        // placeholder label; otherwise hour and minute are zero-padded, e.g. hour "7" and minute
        // "5" give 07:05. Stored values must parse as integers, or parseInt throws
        // NumberFormatException.
        tvSelSTime.setText((Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("push_s_h", String.valueOf(-1))) != -1) ?
                String.format("%02d:%02d",
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("push_s_h", String.valueOf(-1))),
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("push_s_m", String.valueOf(-1)))) :
                "시작");
        // The end label follows the same rule with the end keys.
        tvSelETime.setText((Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("push_e_h", String.valueOf(-1))) != -1) ?
                String.format("%02d:%02d",
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("push_e_h", String.valueOf(-1))),
                        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ctx).getString("push_e_m", String.valueOf(-1)))) :
                "종료");
    }

    /**
     * Handles one permission group per request code: when granted, activeAction true forces the
     * box on and then the box's current state is saved; when denied, the box is forced off and
     * saved as false. Codes other than 1234 to 1236 change nothing.
     */
    public void updateUI(int requestCode, boolean bGranted, boolean activeAction) {
        // 알림 수신
        if (requestCode == 1234) {
            if (bGranted) {
                if (activeAction) {
                    chkPush.setChecked(true);
                }
                boolean bPush = chkPush.isChecked();
                LocalPreference.setString(ctx, "push_on", Boolean.toString(bPush));

                // Turning push off resets only the hour keys to -1; setLimitTime treats an hour of
                // -1 as unset, so the old minute keys are ignored.
                if (bPush == false) {
                    LocalPreference.setString(ctx, "push_s_h", Integer.toString(-1));
                    LocalPreference.setString(ctx, "push_e_h", Integer.toString(-1));
                    setLimitTime();
                }
            } else {
                chkPush.setChecked(false);
                LocalPreference.setString(ctx, "push_on", Boolean.toString(false));
                LocalPreference.setString(ctx, "push_s_h", Integer.toString(-1));
                LocalPreference.setString(ctx, "push_e_h", Integer.toString(-1));
                setLimitTime();
            }
        }

        // 녹음
        if (requestCode == 1235) {
            if (bGranted) {
                if (activeAction) {
                    chkRec.setChecked(true);
                }
                boolean bRec = chkRec.isChecked();
                LocalPreference.setString(ctx, "rec_on", Boolean.toString(bRec));
            } else {
                chkRec.setChecked(false);
                LocalPreference.setString(ctx, "rec_on", Boolean.toString(false));
            }
        }

        // 녹화
        if (requestCode == 1236) {
            if (bGranted) {
                if (activeAction) {
                    chkCam.setChecked(true);
                }
                boolean bCam = chkCam.isChecked();
                LocalPreference.setString(ctx, "cam_on", Boolean.toString(bCam));
            } else {
                chkCam.setChecked(false);
                LocalPreference.setString(ctx, "cam_on", Boolean.toString(false));
            }
        }
    }

    /**
     * 허용 시간 설정
     *
     * @param startTime 시작시간 설정 여부
     */
    public void showTimePicker(boolean startTime) {
        // The picker opens at the current hour with minute 0, in 24-hour mode.
        Calendar deadline = Calendar.getInstance();
        int hour = deadline.get(Calendar.HOUR_OF_DAY);
        // Each dialog gets its own TimeSetListener carrying startTime, which decides whether the
        // start keys or the end keys are written.
        TimePickerDialog timePickerDialog = new TimePickerDialog(ctx, android.R.style.Theme_Holo_Light_Dialog, new TimeSetListener(this,startTime), hour, 0, true);
        Window window = timePickerDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (startTime) {
            timePickerDialog.setTitle("시작시간");
            // The positive button gets a new label but keeps the dialog itself as click handler,
            // so pressing it still reports the time to TimeSetListener, which then opens the end
            // picker.
            timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "다음", timePickerDialog);
        } else
            timePickerDialog.setTitle("종료시간");
        timePickerDialog.show();
    }
}
