package com.galvevik.socialdance.main.fragment;

import com.galvevik.socialdance.MyApplication$1;
import com.galvevik.socialdance.extractor.ExtractorWrapper;

// 인기곡 첫 페이지 조회 (MyApplication$1 29)
public final class FragmentInPlayer1$3 implements Runnable {
    public final FragmentInPlayer1 this$0;

    public FragmentInPlayer1$3(FragmentInPlayer1 fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void run() {
        // The wrapper is created once and reused, so hasNextPage keeps tracking the
        // same playlist.
        if (this$0.mWrapper == null)
            this$0.mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
        //Popular

        this$0.mWrapper.fetchPage("https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW",
                new MyApplication$1(29, this));
    }
}
