// Part of the backend stand-in: the practice answer route, answered from and kept in the Store's FeedData.
package com.gallarix.backend;

import com.gallarix.feed.model.nano.ReqOfHomeworkCommit;
import com.gallarix.feed.model.nano.RespOfHomeworkCommit;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/** /ezf/client/v1/HomeworkCommit (ReqOfHomeworkCommit): keeps the answer of a studied video's question; protobuf, errNo 0. */
final class DetailRoutes {
    private static final String PREFIX = "/ezf/client/v1/";

    static boolean serves(String path) {
        return path.equals(PREFIX + "HomeworkCommit");
    }

    static byte[] serve(Store store, String path, byte[] body) throws IOException {
        ReqOfHomeworkCommit request = ReqOfHomeworkCommit.parseFrom(body);
        if (store.feed().item(request.getGroupId()) == null) {
            return MessageNano.toByteArray(new RespOfHomeworkCommit().setErrNo(1).setErrTips("no such video"));
        }
        store.feed().answer(request.getGroupId(), request.getIsRight() == 1);
        return MessageNano.toByteArray(new RespOfHomeworkCommit().setErrNo(0));
    }
}
