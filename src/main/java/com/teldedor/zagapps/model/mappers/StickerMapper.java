/*
 * Maps Parse stickers to Sticker objects holding a name and an image file name; null input gives
 * null, and the list overload maps each element in order.
 */
package com.teldedor.zagapps.model.mappers;

import android.util.Log;

import com.teldedor.zagapps.model.hum.Sticker;
import com.teldedor.zagapps.model.parse.ParseSticker;

import java.util.ArrayList;
import java.util.List;

public class StickerMapper {


    public static List<Sticker> map(List<ParseSticker> stickers) {
        List<Sticker> ss = new ArrayList<>();
        for (ParseSticker ps : stickers) {
            ss.add(map(ps));
        }
        return ss;
    }

    public static Sticker map (ParseSticker ps) {
        Sticker s = null;
        // The Sticker is created before its fields are read, so if a getter throws
        // IllegalStateException the error is logged and a partly filled Sticker is returned rather
        // than null.
        try {
            if (ps != null) {
                s = new Sticker();
                s.setName(ps.getName());
                s.setImageName(ps.getImageName());
            }
        } catch (IllegalStateException exception) {
            Log.e("StickerMapper", exception.getMessage());
        }
        return s;
    }

}
