/*
 * Builds a serializable wallpaper record from a backend ConfigObject, reading id, type and three
 * URLs once in the constructor. The URLs are then read only through getters, while id and type
 * stay public fields.
 */
package model;

import config.ConfigObject;

import java.io.Serializable;

/** A wallpaper as the backend lists it: type 1 is an image, type 2 a video. */
public class WallPaper implements Serializable {
    public int id;
    public int type;
    private final String thumbUrl;
    private final String imageUrl;
    private final String videoUrl;

    /**
     * Reads the keys id, type, thumb, image and video. Being Serializable lets the record travel
     * in a Bundle.
     */
    public WallPaper(ConfigObject obj) {
        id = obj.getInt("id");
        type = obj.getInt("type");
        thumbUrl = obj.getString("thumb");
        imageUrl = obj.getString("image");
        videoUrl = obj.getString("video");
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
