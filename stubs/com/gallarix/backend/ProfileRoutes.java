// Part of the backend stand-in: the interest profiles (the bubble picker's), answered from and kept in the Store's FeedData.
package com.gallarix.backend;

import com.gallarix.feed.model.nano.ReqOfUpdateUserProfile;
import com.gallarix.feed.model.nano.RespOfGetUserProfile;
import com.gallarix.feed.model.nano.RespOfUpdateUserProfile;
import com.gallarix.feed.model.nano.UserProfile;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * /ezf/client/v1/GetUserProfile: the feed's tags as profiles (id = place from 1), those picked selected;
 * /ezf/client/v1/UpdateUserProfile (ReqOfUpdateUserProfile): keeps the ids picked, errNo 1 for an id that names no profile.
 */
final class ProfileRoutes {
    private static final String PREFIX = "/ezf/client/v1/";

    static boolean serves(String path) {
        return path.equals(PREFIX + "GetUserProfile") || path.equals(PREFIX + "UpdateUserProfile");
    }

    static byte[] serve(Store store, String path, byte[] body) throws IOException {
        List<String> profiles = store.feed().profiles();
        if (path.equals(PREFIX + "GetUserProfile")) {
            Set<Integer> picked = store.feed().pickedProfiles();
            RespOfGetUserProfile answer = new RespOfGetUserProfile().setErrNo(0);
            answer.profileList = new UserProfile[profiles.size()];
            for (int i = 0; i < profiles.size(); i++) {
                answer.profileList[i] = new UserProfile().setId(i + 1).setName(profiles.get(i)).setSelected(picked.contains(i + 1));
            }
            return MessageNano.toByteArray(answer);
        }
        int[] ids = ReqOfUpdateUserProfile.parseFrom(body).profileList;
        for (int id : ids) {
            if (id < 1 || id > profiles.size()) {
                return MessageNano.toByteArray(new RespOfUpdateUserProfile().setErrNo(1));
            }
        }
        store.feed().pickProfiles(ids);
        return MessageNano.toByteArray(new RespOfUpdateUserProfile().setErrNo(0));
    }
}
