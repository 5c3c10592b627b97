package com.galvevik.socialdance.model;

/**
 * One home row of up to four video slots. A slot whose videoUrl is empty is hidden by HomeHolder.
 */
public class YTModel4 {
    public String thumbUrl1, thumbUrl2, thumbUrl3, thumbUrl4;
    public String videoUrl1, videoUrl2, videoUrl3, videoUrl4;
    public String title1, title2, title3, title4;
}
