package com.galvevik.socialdance.main.fragment;

import com.galvevik.socialdance.MyApplication$1;
import com.galvevik.socialdance.extractor.ExtractorWrapper;

// 홈 목록 조회: 인기곡부터 MyApplication$1 26-25-24-23 순서로 네 구역을 채운다
public final class FragmentHome$4 implements Runnable {
    public final FragmentHome this$0;

    public FragmentHome$4(FragmentHome fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        this$0.wrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
        this$0.wrapper.fetchPage("https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW", new MyApplication$1(26, this));
    }
}
