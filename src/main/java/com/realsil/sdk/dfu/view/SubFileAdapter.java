/*
 * Binds the sub-images of a firmware file to rows showing each one's type name, size and version,
 * plus a Bank1 label for bit numbers 16 and above. ImageInfoView sets the IC type and OTA version
 * before handing over a new list. The IC type decides whether a sub-image is named from its bit
 * number or its bin id.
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
import com.realsil.sdk.dfu.image.SubFileInfo;
import com.realsil.sdk.dfu.utils.DfuUtils;

import java.util.List;

public class SubFileAdapter extends BaseRecyclerViewAdapter<SubFileInfo, SubFileAdapter.SubFileViewHolder> {
    /**
     * Defaults to 3, so rows bound before setIcType are named by bit number.
     */
    private byte icType = 3;
    private int otaVersion = 0;

    public SubFileAdapter(Context context, List<SubFileInfo> list) {
        super(context, list);
    }

    @Override
    public void onViewRecycled(SubFileViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public SubFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubFileViewHolder(mLayoutInflater.inflate(R.layout.rtk_dfu_itemview_sub_file_info, parent, false));
    }

    @Override
    public void onBindViewHolder(SubFileViewHolder holder, int position) {
        SubFileInfo item = getEntity(position);
        holder.sizeView.setText(String.format(mContext.getString(R.string.rtk_dfu_file_size), item.size));
        if (icType <= 3) {
            holder.fileTypeView.setText(BinIndicator.parseBitNumber(icType, item.bitNumber));
        } else {
            holder.fileTypeView.setText(BinIndicator.parseSubBinId(icType, item.binId));
        }

        // A row with bit number 17 shows Bank1 and one with 3 hides the label; the else branch is
        // needed because a recycled holder would otherwise keep the label visible from an earlier
        // row.
        if (item.bitNumber >= 16) { // set app bank1
            holder.bankView.setText("Bank1");
            holder.bankView.setVisibility(View.VISIBLE);
        } else {
            holder.bankView.setVisibility(View.GONE);
        }

        // Unlike ImageVersionAdapter, the version here is formatted with
        // DfuUtils.formatImageVersion whatever the IC type.
        holder.versionView.setText(DfuUtils.formatImageVersion(item.version));
    }

    public void setIcType(byte icType) {
        this.icType = icType;
    }

    public void setOtaVersion(int otaVersion) {
        this.otaVersion = otaVersion;
    }

    public class SubFileViewHolder extends RecyclerView.ViewHolder {
        private TextView fileTypeView;
        private TextView bankView;
        private TextView sizeView;
        private TextView versionView;

        public SubFileViewHolder(View itemView) {
            super(itemView);
            fileTypeView = itemView.findViewById(R.id.file_type);
            bankView = itemView.findViewById(R.id.tv_bank);
            sizeView = itemView.findViewById(R.id.file_size);
            versionView = itemView.findViewById(R.id.file_version);
        }
    }
}
