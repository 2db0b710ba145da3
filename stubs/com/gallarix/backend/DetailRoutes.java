// Part of the backend stand-in: the video detail and practice answer routes, answered from and kept in the Store's FeedData.
package com.gallarix.backend;

import com.gallarix.feed.model.nano.ItemDetail;
import com.gallarix.feed.model.nano.ItemShare;
import com.gallarix.feed.model.nano.ReqOfHomeworkCommit;
import com.gallarix.feed.model.nano.ReqOfItemDetail;
import com.gallarix.feed.model.nano.RespOfHomeworkCommit;
import com.gallarix.feed.model.nano.RespOfItemDetail;
import com.gallarix.feed.model.nano.Subtitle;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * /ezf/client/v1/ItemDetail (ReqOfItemDetail): the video's meta, its sentence as subtitle, its tag and its share (a page of
 * this server); /ezf/client/v1/HomeworkCommit (ReqOfHomeworkCommit): keeps the answer of a studied video's question.
 * Protobuf, errNo 0; a group id the Store lacks: errNo 1.
 */
final class DetailRoutes {
    private static final String PREFIX = "/ezf/client/v1/";

    static boolean serves(String path) {
        return path.equals(PREFIX + "HomeworkCommit") || path.equals(PREFIX + "ItemDetail");
    }

    static byte[] serve(Store store, String baseUrl, String path, byte[] body) throws IOException {
        if (path.equals(PREFIX + "ItemDetail")) {
            FeedData.Item item = store.feed().item(ReqOfItemDetail.parseFrom(body).getGroupId());
            if (item == null) {
                return MessageNano.toByteArray(new RespOfItemDetail().setErrNo(1).setErrTips("no such video"));
            }
            RespOfItemDetail answer = new RespOfItemDetail().setErrNo(0);
            answer.itemDetail = new ItemDetail();
            answer.itemDetail.itemMeta = FeedRoutes.itemInfo(baseUrl, item).itemMeta;
            answer.itemDetail.subtitles = new Subtitle[]{item.source()};
            answer.itemDetail.tagInfo = FeedRoutes.tagInfo(item.tag);
            answer.itemShare = new ItemShare().setShareUrl(baseUrl + "/share/" + item.groupId).setTitle(item.title)
                    .setContent(item.sentence).setImageUrl(answer.itemDetail.itemMeta.getPosterImgUrl());
            return MessageNano.toByteArray(answer);
        }
        ReqOfHomeworkCommit request = ReqOfHomeworkCommit.parseFrom(body);
        if (store.feed().item(request.getGroupId()) == null) {
            return MessageNano.toByteArray(new RespOfHomeworkCommit().setErrNo(1).setErrTips("no such video"));
        }
        store.feed().answer(request.getGroupId(), request.getIsRight() == 1);
        return MessageNano.toByteArray(new RespOfHomeworkCommit().setErrNo(0));
    }
}
