/*
 * Binds ImageVersionInfo entries to rows showing each image's bit number, the name that bit number
 * maps to for the current IC type, its indicator text and its version. The IC type, set through
 * updateConfig, drives both the name lookup and whether the version prints as a plain number or
 * through DfuUtils.formatImageVersion.
 */
package com.realsil.sdk.dfu.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.realsil.sdk.core.base.BaseRecyclerViewAdapter;
import com.realsil.sdk.dfu.R;
import com.realsil.sdk.dfu.image.BinIndicator;
import com.realsil.sdk.dfu.ota.ImageVersionIndicator;
import com.realsil.sdk.dfu.ota.ImageVersionInfo;
import com.realsil.sdk.dfu.utils.DfuUtils;

import java.util.List;

public class ImageVersionAdapter extends BaseRecyclerViewAdapter<ImageVersionInfo,
        ImageVersionAdapter.SubFileViewHolder> {
    /**
     * Defaults to 3, so rows bound before updateConfig take the plain-number version branch.
     */
    private int icType = 3;
    private int otaVersion = 0;

    public ImageVersionAdapter(Context context, List<ImageVersionInfo> list) {
        super(context, list);
    }

    @Override
    public void onViewRecycled(SubFileViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public SubFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubFileViewHolder(mLayoutInflater.inflate(R.layout.rtk_dfu_itemview_image_version, parent, false));
    }

    @Override
    public void onBindViewHolder(SubFileViewHolder holder, int position) {
        ImageVersionInfo item = getEntity(position);
        holder.bitNumberView.setText(String.valueOf(item.getBitNumber()));
        holder.nameView.setText(BinIndicator.parseBitNumber(icType, item.getBitNumber()));
        holder.indicatorView.setText(ImageVersionIndicator.parseImageIndicator(item.getIndication()));
        // IC types up to 3 print the raw number, for example 258 shows as "258"; higher types pass
        // it to DfuUtils.formatImageVersion.
        if (this.icType <= 3) {
            holder.versionView.setText(String.valueOf(item.getVersion()));
        } else {
            holder.versionView.setText(DfuUtils.formatImageVersion(item.getVersion()));
        }
    }

    /**
     * Only rows bound after this call use the new values; rows already on screen keep their text
     * until they rebind.
     */
    public void updateConfig(int otaVersion, int icType) {
        this.otaVersion = otaVersion;
        this.icType = icType;
    }

    public class SubFileViewHolder extends RecyclerView.ViewHolder {
        private TextView bitNumberView;
        private TextView nameView;
        private TextView indicatorView;
        private TextView versionView;

        public SubFileViewHolder(View itemView) {
            super(itemView);
            bitNumberView = itemView.findViewById(R.id.tv_bitnumber);
            nameView = itemView.findViewById(R.id.tv_name);
            indicatorView = itemView.findViewById(R.id.tv_indicator);
            versionView = itemView.findViewById(R.id.tv_version);
        }
    }
}
