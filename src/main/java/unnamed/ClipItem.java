/*
 * Holds one clip's fields as loaded, with getters named for a list row: a title, a subtitle and an
 * image. Setters store their argument unchanged, nulls included, and nothing is derived or
 * checked, so each getter returns exactly the last value set, or null before any set.
 */
package unnamed;

/**
 * One video clip of a match. getTitle returns desc, getSubtitle returns crDateTime, getImageUrl
 * returns imgUrl.
 */
public final class ClipItem {
    private int mediaId;
    private String desc;
    private String crDateTime;
    private String imgUrl;
    /**
     * mediaUrl is the only value read back under its own name.
     */
    private String mediaUrl;
    private String youtubeCode;

    public final void setMediaId(final int mediaId) {
        this.mediaId = mediaId;
    }

    public final String getTitle() {
        return desc;
    }

    public final void setDesc(final String desc) {
        this.desc = desc;
    }

    public final String getSubtitle() {
        return crDateTime;
    }

    public final void setCrDateTime(final String crDateTime) {
        this.crDateTime = crDateTime;
    }

    public final String getImageUrl() {
        return imgUrl;
    }

    public final void setImgUrl(final String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final void setMediaUrl(final String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public final void setYoutubeCode(final String youtubeCode) {
        this.youtubeCode = youtubeCode;
    }
}
