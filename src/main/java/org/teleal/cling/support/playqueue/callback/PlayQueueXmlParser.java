/*
 * Decodes queue metadata text with the creator's XMLUtil.Decode and unmarshals the result into a
 * MusicTrack through MusicTrackUtil.
 */
package org.teleal.cling.support.playqueue.callback;

import org.teleal.cling.support.model.item.MusicTrack;
import org.lanvalia.mediaserver.MusicTrackUtil;

public class PlayQueueXmlParser {
    public static MusicTrack parseContextQueueMetadata(String _xml) {
        return  MusicTrackUtil.unmarshall(PlayQueueXmlCreator.XMLUtil.Decode(_xml));
    }
}
