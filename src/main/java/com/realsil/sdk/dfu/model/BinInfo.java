/*
 * Holds what was read from one image file as plain public fields. The code that loads the file
 * fills them, and checks such as ImageValidateManager.check read them; that check needs
 * supportBinInputStreams to be non-empty.
 */
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.image.BaseBinInputStream;
import com.realsil.sdk.dfu.image.SubFileInfo;

import java.util.List;

/**
 * What BinFactory found in an image file. For a packed file, subFileInfos lists every sub-file and
 * the support lists hold those meant for the device; a plain file is one image with its own IC type
 * and version.
 */
public class BinInfo {
    public String path;
    public String fileName;
    public long fileSize;
    public boolean isPackFile;
    public byte icType;
    public int version;
    public List<SubFileInfo> subFileInfos;
    public List<SubFileInfo> supportSubFileInfos;
    public List<BaseBinInputStream> mBinInputStreams;
    public List<BaseBinInputStream> supportBinInputStreams;
}
