/*
 * Shows the recently played songs. Every call to loadData asks SQLiteHandler to fill mVideoList,
 * refreshes the adapter built on that same list and toggles the empty-view text. There is no
 * one-shot guard, so each call reloads. mAdapter and tvEmpty come from onViewCreated, so loadData
 * needs the view to have been created first.
 */
package com.galvevik.socialdance.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.db.SQLiteHandler;

import java.util.ArrayList;

public class FragmentInPlayer4 extends BaseFragment {

    public BaseRecylclerAdapter mAdapter = null;
    public final ArrayList mVideoList = new ArrayList<>();
    public TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inplayer4, null);
    }

    @Override
    public String getTitle(int index) {
        return "최근노래";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvEmpty = view.findViewById(R.id.emptyView);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Sharing mVideoList with the adapter means loadData only fills the list and notifies; it
        // never rebuilds the adapter.
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.BASE_VIDEO, mVideoList, new CommonListener(5, this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onUpdateUI(int what, int value1, String value2, String value3) {
    }

    @Override
    public void loadData(int qid, int code, Object value) {
        // Runs the database read on the calling thread and fills the existing list object that the
        // adapter draws.
        SQLiteHandler.INSTANCE.getRecentSongList(ctx, mVideoList);
        mAdapter.notifyDataSetChanged();
        // Set after the load, so the empty text appears only when the recent-song query produced
        // no rows.
        tvEmpty.setVisibility(mVideoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

}
