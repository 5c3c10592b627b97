/*
 * Lists the .mp4 files in the app's internal files directory as recordings and lets each row be
 * played in an embedded ExoPlayer, deleted, copied to the public Downloads folder or shared
 * through a FileProvider URI. loadData rebuilds the list through loadRecordList, and each row tap
 * is routed by the tab name string the adapter reports. The player is built in onViewCreated and
 * released by stopPlayer on close, pause and destroy. loadRecordList and startPlay rebuild it when
 * it is null, so they must run after onViewCreated has set playerView. Copying to Downloads first
 * checks a storage permission chosen by API level.
 */
package com.galvevik.socialdance.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.RecordController;
import com.galvevik.socialdance.dialog.CommonDialog;
import com.galvevik.socialdance.model.RecordModel;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;

public class FragmentSaveBoxSub4 extends BaseFragment implements View.OnClickListener {

    /**
     * Built in onViewCreated over mRecList; loadRecordList calls notifyDataSetChanged on it after
     * every rebuild, so that method needs the view to exist first.
     */
    public BaseRecylclerAdapter mAdapter = null;
    /**
     * Final, so loadRecordList clears and refills this same list instead of assigning a new one.
     */
    public final ArrayList<RecordModel> mRecList = new ArrayList<>();
    /**
     * Null after stopPlayer releases it; loadRecordList and startPlay each create a new player and
     * attach it to playerView when they find this null.
     */
    public ExoPlayer player = null;
    public StyledPlayerView playerView;
    public LinearLayout llPlayer;
    public TextView tvFileName, tvEmpty;
    /**
     * Single-entry arrays: index 0 is what checkSelfPermission tests and the whole array is what
     * requestPermissions asks for. This one is used below API 33 and the next one from API 33
     * (TIRAMISU) on.
     */
    public final String[] PERMISSION_LIST_APP_MANDATORY = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final String[] PERMISSION_LIST_APP_MANDATORY_33 = {Manifest.permission.READ_MEDIA_AUDIO};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_savebox_sub4, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ivClose).setOnClickListener(this);

        playerView = view.findViewById(R.id.playerView);
        player = new ExoPlayer.Builder(ctx).build();
        // The view must hold the current player; every place that builds a new player attaches it
        // here at once.
        playerView.setPlayer(player);

        llPlayer = view.findViewById(R.id.ll_player);
        tvFileName = view.findViewById(R.id.tv_filename);
        tvEmpty = view.findViewById(R.id.tv_empty);

        final RecyclerView recyclerView = view.findViewById(R.id.recylclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        // The switch matches literal tab strings, and a name that matches no case does nothing.
        // Every case reads the row's title, which is the bare file name that loadRecordList
        // stored.
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.RECORD, mRecList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String clickTabName) {
                switch (clickTabName) {
                    case "재생":
                        startPlay(mRecList.get(position).title);
                        break;
                    case "삭제":
                        // After deleting, the whole list is rebuilt from the files directory
                        // instead of removing one row, so mRecList always mirrors what is on disk.
                        RecordController.deleteFile(ctx, mRecList.get(position).title);
                        loadRecordList();
                        break;
                    case "다운":
                        // From API 33 the check is on READ_MEDIA_AUDIO, below it on
                        // WRITE_EXTERNAL_STORAGE. When the permission is granted the copy runs at
                        // once; otherwise a dialog explains why, and only its positive button goes
                        // on to the request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(ctx, PERMISSION_LIST_APP_MANDATORY_33[0]) != PackageManager.PERMISSION_GRANTED) {
                                new CommonDialog(ctx, "저장소 권한을 허용을 하셔야 다운로드 이용을 하실 수 있습니다.", "취소", "", "확인", new CommonDialog.DialogGeneralListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            // A true rationale result means the user has already
                                            // refused once, so the app's system settings page is
                                            // opened instead of showing the prompt again.
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, PERMISSION_LIST_APP_MANDATORY_33[0])) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                                                ctx.startBaseActivity(intent);
                                            } else {
                                                // The download is not started from this handler.
                                                // After granting, the user has to tap the row again.
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY_33, 1234);
                                            }
                                        } else {
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, PERMISSION_LIST_APP_MANDATORY[0])) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                                                ctx.startBaseActivity(intent);
                                            } else {
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY, 1234);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                    }

                                    @Override
                                    public void onNeutralButtonClick() {
                                    }
                                }).show();
                            } else {
                                downloadFile(mRecList.get(position).title);
                            }
                        } else {
                            // Same dialog and request flow as the API 33 branch. The listener
                            // checks the version again, so it still picks the array for the
                            // running level.
                            if (ContextCompat.checkSelfPermission(ctx, PERMISSION_LIST_APP_MANDATORY[0]) != PackageManager.PERMISSION_GRANTED) {
                                new CommonDialog(ctx, "저장소 권한을 허용을 하셔야 다운로드 이용을 하실 수 있습니다.", "취소", "", "확인", new CommonDialog.DialogGeneralListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, PERMISSION_LIST_APP_MANDATORY_33[0])) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                                                ctx.startBaseActivity(intent);
                                            } else {
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY_33, 1234);
                                            }
                                        } else {
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, PERMISSION_LIST_APP_MANDATORY[0])) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                                                ctx.startBaseActivity(intent);
                                            } else {
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY, 1234);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNegativeButtonClick() {
                                    }

                                    @Override
                                    public void onNeutralButtonClick() {
                                    }
                                }).show();
                            } else {
                                downloadFile(mRecList.get(position).title);
                            }
                        }
                        break;
                    case "공유":
                        sendFile(mRecList.get(position).title);
                        break;
                }
            }

            // The three-argument callback is not used for this list and does nothing.
            @Override
            public void onItemClick(int position, int positionDepth, String clickTabName) {
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The close icon stops playback and hides the player panel through stopPlayer.
        if (v.getId() == R.id.ivClose) {
            stopPlayer();
        }
    }

    @Override
    public void onPause2() {
        // Playback is stopped and the player released whenever the base class reports a pause
        // through this hook.
        stopPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    /**
     * Detaches the player from the view before releasing it, so the view never points at a
     * released player. It then nulls the field so the next play or list load builds a fresh one.
     * Any exception, such as llPlayer still being null, is swallowed.
     */
    public void stopPlayer() {
        try {
            llPlayer.setVisibility(View.GONE);

            if(player != null) {
                playerView.setPlayer(null);
                player.release();
                player = null;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public String getTitle(int position) {
        return "녹화목록";
    }

    @Override
    public void loadData(int position, int positionDepth, Object mObject) {
        // The arguments are ignored; every call rescans the directory.
        loadRecordList();
    }

    @Override
    public void onUpdateUI(int whoRequest, int param, String object1, String object2) {
    }

    /**
     * Makes sure a player exists, rebuilds mRecList from the directory, sorts it where the
     * platform allows, refreshes the adapter and toggles the empty label. Failures are swallowed,
     * so a problem leaves the previous UI state in place.
     */
    public void loadRecordList() {
        try {
            if(player == null) {
                player = new ExoPlayer.Builder(ctx).build();
                playerView.setPlayer(player);
            }

            mRecList.clear();

            try {
                // listFiles returns null when the directory cannot be listed. The loop then
                // throws, and the inner catch leaves the list empty but still lets the sort and
                // the UI update run.
                File[] files = ctx.getFilesDir().listFiles();

                for(int i = 0; i < files.length; i++) {
                    // The match is a substring test anywhere in the name, so both clip.mp4 and
                    // clip.mp4.bak are listed.
                    if(files[i].getName().contains(".mp4")) {
                        mRecList.add(new RecordModel(files[i].getName()));
                    }
                }
            } catch (Exception ignored) {
            }

            // List.sort exists only from API 24 (N). On older devices rows keep listFiles order.
            // Names compare by String.compareTo, so 10.mp4 sorts before 9.mp4 because '1' is less
            // than '9'.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mRecList.sort(new Comparator<RecordModel>() {
                    @Override
                    public int compare(RecordModel play1, RecordModel play2) {
                        return play1.title.compareTo(play2.title);
                    }
                });
            }

            mAdapter.notifyDataSetChanged();

            if(mRecList.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads from the same getFilesDir directory that loadRecordList scans, addressed by a plain
     * path. DefaultDataSource treats a URI without a scheme as a local file.
     */
    private void startPlay(String filename) {
        try {
            if(player == null) {
                player = new ExoPlayer.Builder(ctx).build();
                playerView.setPlayer(player);
            }

            llPlayer.setVisibility(View.VISIBLE);
            tvFileName.setText(filename);
            // Selecting the TextView lets a marquee ellipsize scroll a long file name, if the
            // layout sets one.
            tvFileName.setSelected(true);

            DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(ctx);
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(ctx.getFilesDir().getPath() + "/" + filename));

            player.setMediaSource(mediaSource);
            player.prepare();
            // The player starts as soon as it has buffered enough, with no extra call needed.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the recording from RecordController.getFilePath into the public Downloads folder
     * under the same name. FileOutputStream truncates any existing file of that name, so it is
     * overwritten.
     */
    public void downloadFile(String filename) {
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File out = new File(folder, filename);

            File file = RecordController.getFilePath(ctx, filename);

            try (FileInputStream in = new FileInputStream(file)) {
                try (FileOutputStream ou = new FileOutputStream(out)) {
                    byte[] buffer = new byte[1024];
                    int read;

                    // The loop ends when read returns -1 at end of file. Each pass writes only the
                    // count read, so a 2,348-byte file is written as 1,024, 1,024 and 300 bytes.
                    while ((read = in.read(buffer)) > 0) {
                        ou.write(buffer, 0, read);
                    }
                }
            }

            // Reached only after both try-with-resources blocks have closed their streams.
            showAlert("다운로드가 완료되었습니다.(내 파일 앱 > 내장 메모리 > Download)");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing source or an unwritable destination, is reported
            // here with the exception's message.
            showAlert("다운로드가 실패되었습니다. (" + e.getMessage() + ")");
        }
    }

    /**
     * The authority is the package name plus .fileprovider and has to match a provider declared in
     * the manifest. getUriForFile throws when the file lies outside that provider's configured
     * paths, and the catch reports it. The grant flag lets the receiving app read the content URI.
     */
    public void sendFile(String filename) {
        try {
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", RecordController.getFilePath(ctx, filename));
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Declared as a generic video type, so share targets that accept any video are
            // offered.
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startBaseActivity(intent);
        } catch (Exception e) {
            showAlert("공유하기 오류 발생하였습니다. (" + e.getMessage() + ")");
        }
    }
}
