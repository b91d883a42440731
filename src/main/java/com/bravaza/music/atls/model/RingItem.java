/*
 * Serializable model of one ring or song, plus list-state flags and the local-file helper
 * convert(). Identity is the id field alone: equals and hashCode both use it, while song_id is
 * what the download and favorites code send and key on. convert() turns the item into a
 * PlayableItem, preferring a non-empty local copy at the path VendingUtils builds.
 */
package com.bravaza.music.atls.model;

import android.content.Context;

import com.bravaza.music.atls.player.EnumPlayerType;
import com.bravaza.music.atls.player.PlayableItem;
import com.bravaza.music.atls.utils.VendingUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class RingItem implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after field changes that keep the layout
     * compatible.
     */
    private static final long serialVersionUID = -3902123025306805982L;

    /**
     * These three flags are plain fields, not transient, so they are serialized with the item;
     * setLocalRingForCollect clears downloading.
     */
    private boolean opened = false;

    private boolean expanded = false;

    private boolean downloading = false;

    private int id;
    /**
     * Distinct from id: DownloadRing uses it as the Message.what code and CollectRing sends it in
     * requests, but equals ignores it.
     */
    private int song_id;
    private String album_pic;
    private String media_url;
    private String singer_pic;
    private String tag;
    private String title;
    private String pic;
    private int total_listen;
    private String lrc_url;
    private String singer_names;
    private int is_hot;
    private int is_new;
    private String song_sn;
    private String singer_ids;
    private String singer_sns;
    private String writer;
    private String composer;
    private String copr;

    /**
     * Only set and read through its accessors; convert() does not use it and builds its own path
     * from VendingUtils.
     */
    private String filepath;

    /**
     * Kept as a string exactly as set; no format is parsed here.
     */
    private String time;

    private int duration;

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean isDownloading) {
        this.downloading = isDownloading;
    }

    /**
     * Set the path of downloaded media_url.
     *
     * @param path The path of downloaded media_url
     */
    public void setFilepath(String path) {
        this.filepath = path;
    }

    /**
     * To get the path of downloaded media_url
     *
     * @return The path of downloaded media_url
     */
    public String getFilepath() {
        return filepath;
    }

    /**
     * To set Time
     *
     * @param time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * To get Time
     *
     * @return Time
     */
    public String getTime() {
        return time;
    }

    /**
     * To set Duration
     *
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * To get Duration
     *
     * @return Duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * To set id
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * To get id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * Convert into playable object
     *
     * @param context
     * @return Convert into playable object
     */
    public PlayableItem convert(Context context) {
        // Playback uses the local file when it exists and is not empty. Otherwise an empty file is
        // created at the same path and a Net item is built with that path in the third argument.
        PlayableItem item;
        EnumPlayerType playerType = EnumPlayerType.Net;
        String localPath = VendingUtils.buildLocalFilePath(context, this);
        File file = new File(localPath);
        // A zero-length file, such as one left by an earlier convert() call, is treated as
        // missing.
        if (file.exists() && file.length() > 0) {
            playerType = EnumPlayerType.Local;
            item = new PlayableItem(playerType, media_url, null, localPath);
        } else {
            File newFile = null;
            try {
                newFile = new File(localPath);
                // createNewFile returns false when the file is already there, and the item is
                // still built, so an empty file from before does not block playback.
                newFile.createNewFile();
                item = new PlayableItem(playerType, media_url, localPath, null);
            } catch (IOException e) {
                KLog.e("创建下载路径文件错误");
                e.printStackTrace();
                // Callers must handle a null result when the empty file cannot be created.
                item = null;
            }
        }

        return item;
    }

    /**
     * Only the id is compared; o must be a RingItem, since the unchecked cast throws
     * ClassCastException for any other type. Two items with the same id but different song_id are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return null != o && id == ((RingItem) o).getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger_names() {
        return singer_names;
    }

    public void setSinger_names(String singer_names) {
        this.singer_names = singer_names;
    }

    public int getTotal_listen() {
        return total_listen;
    }

    public void setTotal_listen(int total_listen) {
        this.total_listen = total_listen;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getSong_sn() {
        return song_sn;
    }

    public void setSong_sn(String song_sn) {
        this.song_sn = song_sn;
    }

    public String getSinger_ids() {
        return singer_ids;
    }

    public void setSinger_ids(String singer_ids) {
        this.singer_ids = singer_ids;
    }

    public String getSinger_sns() {
        return singer_sns;
    }

    public void setSinger_sns(String singer_sns) {
        this.singer_sns = singer_sns;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getCopr() {
        return copr;
    }

    public void setCopr(String copr) {
        this.copr = copr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLrc_url() {
        return lrc_url;
    }

    public void setLrc_url(String lrc_url) {
        this.lrc_url = lrc_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getSinger_pic() {
        return singer_pic;
    }

    public void setSinger_pic(String singer_pic) {
        this.singer_pic = singer_pic;
    }

    public String getAlbum_pic() {
        return album_pic;
    }

    public void setAlbum_pic(String album_pic) {
        this.album_pic = album_pic;
    }

    public int getSong_id() {
        return song_id;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }
}
