// Stand-in for Cling (not served): a DIDL-Lite music track; album and artists come from its
// upnp:album and upnp:artist properties.
package org.teleal.cling.support.model.item;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.PersonWithRole;

public class MusicTrack extends Item {

    public MusicTrack(String id, String parentID, String title, String creator) {
        super(id, parentID, title, creator);
    }

    /** The first album property, or null. */
    public String getAlbum() {
        for (Property property : getProperties()) {
            if (property.getDescriptorName().equals("album")) {
                return String.valueOf(property.getValue());
            }
        }
        return null;
    }

    public PersonWithRole[] getArtists() {
        List<PersonWithRole> artists = new ArrayList<PersonWithRole>();
        for (Property property : getProperties()) {
            if (property.getDescriptorName().equals("artist")) {
                artists.add((PersonWithRole) property.getValue());
            }
        }
        return artists.toArray(new PersonWithRole[artists.size()]);
    }
}
