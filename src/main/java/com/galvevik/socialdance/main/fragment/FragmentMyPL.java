/*
 * Lists the playlist folders in a RecyclerView and handles each row's action by the function name
 * the row reports. After each database change, loadFolderList refills mFolderList in place, looks
 * up a song count per folder and redraws the adapter. The list is also reloaded on tab selection
 * and on restart. mAdapter is created in onViewCreated, so loadFolderList must not run before the
 * view exists.
 */
package com.galvevik.socialdance.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.dialog.PLMakeDialog;
import com.galvevik.socialdance.dialog.PLRenameDialog;
import com.galvevik.socialdance.main.ActivityMyPLDetail;
import com.galvevik.socialdance.model.PLFolderModel;

import java.util.ArrayList;

/**
 * 메인 플레이리스트 탭: 폴더 목록 (만들기, 이름변경, 삭제, 상세). Same actions as ActivityMyPL; a
 * folder tap here always opens the folder.
 */
public class FragmentMyPL extends BaseFragment implements View.OnClickListener {

    /**
     * Null until onViewCreated; loadFolderList calls notifyDataSetChanged on it, so that method
     * needs the view created first.
     */
    public BaseRecylclerAdapter mAdapter = null;
    /**
     * The adapter gets this same list object. It is refilled in place and never replaced, so the
     * adapter always shows its current contents.
     */
    public final ArrayList<PLFolderModel> mFolderList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_pl, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_make).setOnClickListener(this);

        /*폴더 정보*/
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(ctx));

        // Only the (position, funcNm) overload does anything; the (position, id, title) overload
        // is left empty.
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.PL_FOLDER, mFolderList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, int id, String title) {

            }

            @Override
            public void onItemClick(int position, String funcNm) {
                // The folder is captured here, so the rename dialog's later callback still uses
                // this row's title after the list reloads.
                PLFolderModel item = mFolderList.get(position);
                SQLiteHandler sh = SQLiteHandler.INSTANCE;
                // A function name not matched below falls through and does nothing.
                switch (funcNm) {
                    case "상세":
                        // The detail screen gets the folder by name in the "folderName" extra, not
                        // by position.
                        ctx.startBaseActivity(new Intent(ctx, ActivityMyPLDetail.class).putExtra("folderName", item.title));
                        break;
                    case "삭제":
                        /*폴더 삭제*/
                        sh.deletePLFolder(ctx, item.title);
                        // The list is reloaded so later row positions match the database again.
                        loadFolderList();
                        break;
                    case "이름변경":
                        new PLRenameDialog(ctx, new PLRenameDialog.DialogGeneralListener() {
                            @Override
                            public void onPositiveButtonClick(String result) {
                                // An empty name only raises an alert; nothing is renamed.
                                if (TextUtils.isEmpty(result)) {
                                    showAlert("이름을 입력해주세요.");
                                } else {
                                    // A false result from renamePLFolder is reported to the user
                                    // as a duplicate name, and the list is left as it was.
                                    if (sh.renamePLFolder(ctx, item.title, result)) {
                                        loadFolderList();
                                    } else {
                                        showAlert("동일한 이름이 있습니다. 다시 변경해 주세요.");
                                    }
                                }
                            }

                            @Override
                            public void onNegativeButtonClick() {
                            }
                        }).show();
                        break;
                }
            }
        });
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onUpdateUI(int what, int value1, String value2, String value3) {
    }

    /**
     * Every call (tab selected) reloads the folders.
     */
    @Override
    public void loadData(int qid, int code, Object value) {
        // qid, code and value are ignored.
        loadFolderList();
    }

    /**
     * Back from ActivityMyPLDetail or ActivityMyPL the song counts may have changed.
     */
    @Override
    public void onRestart() {
        loadFolderList();
    }

    /*폼데이터 갱신*/
    public void loadFolderList() {
        SQLiteHandler sh = SQLiteHandler.INSTANCE;
        /*목록 갱신*/
        sh.getPLFolder(ctx, mFolderList);
        /*하위 파일 카운트*/
        for (int i = 0; i < mFolderList.size(); i++) {
            // One getPLFileCnt call per folder, keyed by title; with three folders that is three
            // count lookups after the list is filled.
            mFolderList.get(i).fileCnt = sh.getPLFileCnt(ctx, mFolderList.get(i).title);
        }

        // The whole list is redrawn, because the folder set and every count may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // btn_make is the only view registered with this listener.
        if (v.getId() == R.id.btn_make) {
            new PLMakeDialog(ctx, new PLMakeDialog.DialogGeneralListener() {
                @Override
                public void onPositiveButtonClick(String result) {
                    if (TextUtils.isEmpty(result)) {
                        showAlert("이름을 입력해주세요.");
                    } else {
                        // makePLFolder returning false is treated as a name clash, so the alert
                        // tells the user to pick another name.
                        if (SQLiteHandler.INSTANCE.makePLFolder(ctx, result)) {
                            loadFolderList();
                        } else {
                            showAlert("동일한 이름이 있습니다. 다시 만들어 주세요.");
                        }
                    }
                }

                @Override
                public void onNegativeButtonClick() {

                }
            }).show();
        }
    }
}
