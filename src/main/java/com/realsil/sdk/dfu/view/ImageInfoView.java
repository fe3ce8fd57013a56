/*
 * Shows the result of loading a firmware image file: its status, path, name, size, version and IC
 * type, plus its sub-images in an embedded list. Callers report each load through onSuccess or
 * onError. onSuccess fills the fields and passes the IC type, OTA version and sub-file list to the
 * SubFileAdapter behind the RecyclerView. onError blanks the fields, shows the message as the
 * status and empties the list.
 */
package com.realsil.sdk.dfu.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.R;
import com.realsil.sdk.dfu.model.BinInfo;

public class ImageInfoView extends RelativeLayout {

    private TextView filePathView;
    private TextView fileNameView;
    private TextView fileSizeView;
    private TextView newFwVersionView;
    private TextView fileStatusView;
    private TextView icTypeView;
    private TextView collapseView;

    private RecyclerView mRecyclerView;
    private boolean expanded = true;
    private SubFileAdapter subFileAdapter;

    public ImageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children to it, so each
        // findViewById below resolves inside it and must come after this call.
        View view = View.inflate(getContext(), R.layout.rtk_dfu_view_image_info, this);
        filePathView = view.findViewById(R.id.text_file_path);
        fileNameView = view.findViewById(R.id.file_name);
        fileSizeView = view.findViewById(R.id.file_size);
        newFwVersionView = view.findViewById(R.id.newFwVersionTextView);
        fileStatusView = view.findViewById(R.id.file_status);
        icTypeView = view.findViewById(R.id.tv_ic_type);
        mRecyclerView = view.findViewById(R.id.lv_subfile);
        collapseView = view.findViewById(R.id.tv_collapse);
        initRecyclerView();
    }

    /**
     * The adapter starts with no list and must exist before onSuccess or onError run, since both
     * call it.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        subFileAdapter = new SubFileAdapter(getContext(), null);
        mRecyclerView.setAdapter(subFileAdapter);
    }

    public void clearUi() {
        onError(getResources().getString(R.string.rtk_dfu_file_status_no_file));
    }

    public void onSuccess(BinInfo binInfo) {
        onSuccess(binInfo, 0);
    }

    public void onSuccess(BinInfo binInfo, int otaVersion) {
        // A null result is shown as the no-file state instead of failing on the field reads below.
        if (binInfo == null) {
            clearUi();
            return;
        }

        fileStatusView.setText(R.string.rtk_dfu_file_status_ok);
        filePathView.setText(binInfo.path);
        fileNameView.setText(binInfo.fileName);
        fileSizeView.setText(getContext().getString(R.string.rtk_dfu_file_size, binInfo.fileSize));
        newFwVersionView.setText(String.valueOf(binInfo.version));
        icTypeView.setText(DfuConstants.parseIcType(binInfo.icType));

        // IC type and OTA version reach the adapter before the list, because the adapter reads its
        // IC type as each row binds to choose how the sub-file is named.
        subFileAdapter.setIcType(binInfo.icType);
        subFileAdapter.setOtaVersion(otaVersion);
        subFileAdapter.setEntityList(binInfo.subFileInfos);
    }

    public void onError(final String errorMessage) {
        fileNameView.setText(null);
        fileSizeView.setText(null);
        newFwVersionView.setText(null);
        icTypeView.setText(null);
        fileStatusView.setText(errorMessage);

        subFileAdapter.setEntityList(null);
    }
}
