/*
 * Shows the app's recording files in a list with a bottom audio player backed by ExoPlayer.
 * loadData fills the shared mRecList through RecordController, sorts it by title, refreshes the
 * adapter and toggles the empty label. Row clicks are dispatched by a tag string to play the file,
 * share it through a FileProvider URI, copy it into the public Download folder after a
 * version-specific permission check, or delete it and reload. stop hides the player bar and
 * releases ExoPlayer; onDestroy and onPause2 call it, and loadData builds a new player when the
 * field is null. onViewCreated must run before loadData, because loadData uses mAdapter,
 * playerView and tvEmpty, which are only set there.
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
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 녹음 파일 목록
 */
public class FragmentSaveBoxSub3 extends BaseFragment {
    /**
     * Created in onViewCreated over mRecList, so it stays null until the view exists.
     */
    public BaseRecylclerAdapter    mAdapter    = null;
    /**
     * Holds RecordModel items. The adapter shares this same list instance.
     */
    public final ArrayList<RecordModel> mRecList = new ArrayList<>();

    /**
     * Bar around the player controls, made visible on a play tap and hidden again by stop.
     */
    public LinearLayout    llPlayer;
    public PlayerControlView playerView;
    public TextView        tvFileName;
    public TextView        tvEmpty;
    /**
     * Set to null by stop after release; loadData builds a new instance when it finds null, so
     * playback works again after a pause.
     */
    public  ExoPlayer player = null;

    /**
     * Requested from the download dialog on devices below API 33.
     */
    public final String[] PERMISSION_LIST_APP_MANDATORY    = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Checked and requested on API 33 and later instead of the storage write permission.
     */
    public final String[] PERMISSION_LIST_APP_MANDATORY_33 = { Manifest.permission.READ_MEDIA_AUDIO };

    // 녹음 파일 읽기
    private void loadData( ){
        // Failures while building the player, listing or sorting are swallowed here, so the
        // adapter refresh and empty label below still run.
        try {
            // Rebuilds the player after stop released it and attaches it to the same control view;
            // a timeout of 0 keeps the controls shown instead of hiding them.
            if( this.player == null ){
                this.player = new ExoPlayer.Builder( this.ctx ).build();
                this.playerView.setPlayer(this.player);
                this.playerView.setShowTimeoutMs(0);
            }

            // Fills the shared list in place, so the existing adapter sees the new items without
            // being replaced.
            RecordController.getRecordList( this.ctx, this.mRecList );

            // List.sort with a lambda needs API 24; below that the order stays as RecordController
            // produced it. Example: "b.m4a" and "A.m4a" sort as "A.m4a", "b.m4a" because case is
            // ignored.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                this.mRecList.sort((obj1, obj2) -> obj1.title.compareToIgnoreCase(obj2.title));
            }
        } catch ( Exception e ){
        }

        // Runs even when loading threw, so the list shows whatever mRecList holds at that point.
        this.mAdapter.notifyDataSetChanged();
        // The empty label is shown only when the list has no items.
        this.tvEmpty.setVisibility( this.mRecList.isEmpty()?View.VISIBLE:View.GONE );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflated with a null root, so the returned view is not attached to the container here.
        return inflater.inflate( R.layout.fragment_share_sub3, null);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // 재생용 변수
        this.playerView = view.findViewById( R.id.audio_player_view );
        // First player for this fragment, set up the same way as in loadData, so a later loadData
        // finds it non-null and skips creation.
        this.player     = new ExoPlayer.Builder( this.ctx ).build();
        this.playerView.setPlayer(this.player);
        this.playerView.setShowTimeoutMs(0);

        this.llPlayer  = view.findViewById( R.id.ll_player );
        this.tvFileName= view.findViewById( R.id.tv_file_name );
        this.tvEmpty   = view.findViewById( R.id.tv_empty );

        // Vertical list of recordings.
        RecyclerView rvItemList = view.findViewById( R.id.rv_item_list );
        rvItemList.setLayoutManager(new LinearLayoutManager( this.ctx ) );
        // The adapter is assigned to mAdapter inline, so the field and the RecyclerView hold the
        // same instance over the shared list.
        rvItemList.setAdapter( this.mAdapter = new BaseRecylclerAdapter(this.ctx, BaseRecylclerAdapter.TYPE.RECORD, this.mRecList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, int subPosition, String tag) { }

            @Override
            public void onItemClick(int position, String tag) {
                // The position indexes mRecList directly, which matches the adapter rows because
                // both use the same list.
                final RecordModel item = mRecList.get(position);

                // Tags other than the four handled here do nothing.
                switch ( tag ){
                    case "재생": {
                      // 플레이어 표시하고 파일을 재생한다
                      try {
                          // The bar and name are shown before the media is prepared, so the name
                          // appears even if preparation throws.
                          llPlayer.setVisibility( View.VISIBLE );
                          tvFileName.setText( item.title );
                          // Selecting the TextView is what lets a marquee ellipsize scroll, if the
                          // layout uses one.
                          tvFileName.setSelected( true );

                          // The URI is the app files directory plus "/" plus the title; for
                          // example "/x/files" and "a.m4a" give "/x/files/a.m4a".
                          MediaSource audioSource = new ProgressiveMediaSource.Factory( new DefaultDataSource.Factory( ctx ) )
                                                            .createMediaSource( MediaItem.fromUri( ctx.getFilesDir().getPath() + "/" + item.title) );

                          // Replaces any current item; prepare followed by playWhenReady starts
                          // playback as soon as the media is ready.
                          player.setMediaSource( audioSource );
                          player.prepare();
                          player.setPlayWhenReady(true);
                      } catch ( Exception e ){
                          e.printStackTrace();
                      }
                      break;
                    }
                    case "공유": {
                        try {
                            // The authority is the package name plus ".fileprovider" and must
                            // match a declared provider, otherwise getUriForFile throws and the
                            // catch below shows an alert.
                            Uri videoURI = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", RecordController.getFilePath(ctx, item.title ));

                            Intent shareIntent = new Intent( Intent.ACTION_SEND );
                            shareIntent.setType( "video/*" );
                            shareIntent.putExtra( Intent.EXTRA_STREAM, videoURI );
                            // The read grant lets the receiving app open the content URI without
                            // its own storage permission.
                            shareIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );

                            ctx.startBaseActivity( shareIntent );
                        } catch (Exception e){
                            showAlert( "공유하기 오류 발생하였습니다. (" + e.getMessage() + ")");
                        }
                        break;
                    }
                    case "다운": {
                        // From API 33 the check is on READ_MEDIA_AUDIO, below it on
                        // WRITE_EXTERNAL_STORAGE; both granted paths copy the file the same way.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){ // 33 이상
                            if ( ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED ){
                                try {
                                    FileInputStream inputStream = null;
                                    FileOutputStream outputStream = null;

                                    try{
                                        // The copy keeps the recording's title as its name in the
                                        // public Download folder; FileOutputStream overwrites a
                                        // file of that name that already exists.
                                        File result             = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ), item.title );
                                        File sourceDirectory    = RecordController.getFilePath( ctx, item.title );

                                        inputStream  = new FileInputStream( sourceDirectory );
                                        outputStream = new FileOutputStream( result );

                                        // Copies in 1 KB chunks until read returns -1 at end of
                                        // file. Example: a 2500-byte file is written as 1024, 1024
                                        // and 452 bytes.
                                        byte[] buffer = new byte[1024];
                                        int length;
                                        while ((length = inputStream.read(buffer)) > 0) {
                                            outputStream.write(buffer, 0, length);
                                        }

                                        inputStream.close();
                                        outputStream.close();

                                        showAlert( "다운로드가 완료되었습니다.(내 파일 앱 > 내장 메모리 > Download)" );
                                    } catch ( Exception e) {
                                        e.printStackTrace();

                                        showAlert( "다운로드가 실패되었습니다. (" + e.getMessage() + ")");
                                    } finally {
                                        // Runs on failure too, so a stream opened before an
                                        // exception still gets closed; close can throw here, which
                                        // the outer catch handles.
                                        if( inputStream!= null ) inputStream.close();
                                        if( outputStream != null ) outputStream.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    showAlert( "다운로드가 실패되었습니다. (" + e.getMessage() + ")");
                                }
                            } else { // 권한 없음
                                // Asks the user to grant storage access; only the confirm button
                                // acts, and the middle label is empty.
                                new CommonDialog(ctx
                                        , "저장소 권한을 허용을 하셔야 다운로드 이용을 하실 수 있습니다."
                                        , "취소", "", "확인", new CommonDialog.DialogGeneralListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        // The callback checks the version again and picks the
                                        // permission matching the running API level.
                                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){ // 33 이상
                                            // True after the user has denied the permission
                                            // before; in that case the app settings page opens,
                                            // otherwise the system permission prompt is shown.
                                            if ( ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.READ_MEDIA_AUDIO) ) {
                                                ctx.startBaseActivity( new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).setData( Uri.parse( "package:" + ctx.getPackageName() ) ) );
                                            } else {
                                                // Request code 1234 goes to the hosting activity's
                                                // result callback; nothing here repeats the copy, so
                                                // the user taps download again after granting.
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY_33, 1234);
                                            }
                                        } else {
                                            if ( ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                                                ctx.startBaseActivity( new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).setData( Uri.parse( "package:" + ctx.getPackageName() ) ) );
                                            } else {
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY, 1234);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNegativeButtonClick() { }

                                    @Override
                                    public void onNeutralButtonClick() { }
                                }).show();
                            }
                        } else { // 33 아래
                            // Same copy as the API 33 branch, gated on the storage write
                            // permission.
                            if ( ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ){
                                try {
                                    FileInputStream inputStream = null;
                                    FileOutputStream outputStream = null;

                                    try{
                                        File result             = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ), item.title );
                                        File sourceDirectory    = RecordController.getFilePath( ctx, item.title );

                                        inputStream  = new FileInputStream( sourceDirectory );
                                        outputStream = new FileOutputStream( result );

                                        byte[] buffer = new byte[1024];
                                        int length;
                                        while ((length = inputStream.read(buffer)) > 0) {
                                            outputStream.write(buffer, 0, length);
                                        }

                                        inputStream.close();
                                        outputStream.close();

                                        showAlert( "다운로드가 완료되었습니다.(내 파일 앱 > 내장 메모리 > Download)" );
                                    } catch ( Exception e) {
                                        e.printStackTrace();

                                        showAlert( "다운로드가 실패되었습니다. (" + e.getMessage() + ")");
                                    } finally {
                                        if( inputStream!= null ) inputStream.close();
                                        if( outputStream != null ) outputStream.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    showAlert( "다운로드가 실패되었습니다. (" + e.getMessage() + ")");
                                }
                            } else {
                                // Same permission dialog as in the API 33 branch.
                                new CommonDialog(ctx
                                        , "저장소 권한을 허용을 하셔야 다운로드 이용을 하실 수 있습니다."
                                        , "취소", "", "확인", new CommonDialog.DialogGeneralListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        // This dialog is only reached below API 33, so the
                                        // WRITE_EXTERNAL_STORAGE path in the else part is the one
                                        // taken.
                                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){ // 33 이상
                                            if ( ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.READ_MEDIA_AUDIO) ) {
                                                ctx.startBaseActivity( new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).setData( Uri.parse( "package:" + ctx.getPackageName() ) ) );
                                            } else {
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY_33, 1234);
                                            }
                                        } else {
                                            if ( ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                                                ctx.startBaseActivity( new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).setData( Uri.parse( "package:" + ctx.getPackageName() ) ) );
                                            } else {
                                                ActivityCompat.requestPermissions(ctx, PERMISSION_LIST_APP_MANDATORY, 1234);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNegativeButtonClick() { }

                                    @Override
                                    public void onNeutralButtonClick() { }
                                }).show();
                            }
                        }
                        break;
                    }
                    case "삭제": {
                        // Deletes by title, then reloads so the list and empty label match the
                        // remaining files.
                        RecordController.deleteFile( ctx, item.title );
                        loadData();
                        break;
                    }
                } // End switch
            }
        } ) );
    }

    /**
     * Releases the player when the fragment is destroyed.
     */
    @Override public void onDestroy(){
        super.onDestroy();

        this.stop();
    }

    /**
     * Hides the bar and frees the player; a second call only hides the bar because player is
     * already null. An exception, such as llPlayer still being null before onViewCreated, is
     * swallowed.
     */
    public void stop(){
        try {
            this.llPlayer.setVisibility(View.GONE);
            if ( this.player != null ){
                // The view is detached before release so it holds no reference to a released
                // player.
                this.playerView.setPlayer(null);
                this.player.release();
                this.player = null;
            }
        } catch ( Exception e ){
        }
    }

    // region [ Interface 정의 ]
    @Override public String getTitle( int position ) {
        // Fixed title for this page, whatever the position.
        return "녹음목록";
    }

    /**
     * Base-class entry point; mode, page and arg are ignored and the full list is always reloaded.
     */
    @Override public void loadData( int mode, int page, Object arg ) {
        this.loadData();
    }

    /**
     * No UI updates are handled for this page.
     */
    @Override public void onUpdateUI( int mode, int position, String title, String msg ) { }

    /**
     * Pausing releases the player; the next loadData creates a new one.
     */
    @Override public void onPause2(){
        this.stop();
    }
    // endregion
}
