/*
 * One grid cell that shows an exhibitor's photo, which is loaded asynchronously by bind.
 */
package com.obmebex.app.internal.explore.exhibitor;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obmebex.app.R;
import com.obmebex.app.values.Exhibitor;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.exhibitor_preview_item)
public class ExhibitorPreviewItem extends RelativeLayout {

    @ViewById protected ImageView photo;

    public ExhibitorPreviewItem(Context context) {
        super(context);
    }

    /**
     * Call only after the layout is inflated, because photo must already be bound. The image loads
     * asynchronously, so the cell can show its old content until the new load completes.
     */
    public void bind(Exhibitor exhibitor) {
        // Picasso rejects empty paths, so a non-empty dummy path is used instead
        Picasso
                .with(getContext())
                .load( ((exhibitor.imagePath != null && !exhibitor.imagePath.isEmpty()) ? exhibitor.imagePath : "EMPTY_PATH" ))
                .into(photo);
    }
}
