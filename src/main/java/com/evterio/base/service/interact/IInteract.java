/*
 * Contract for page-view counts, likes and comment counts. Every method returns void, so results
 * arrive only through the callback passed in. Each "New" method takes the same arguments as its
 * counterpart.
 */
package com.evterio.base.service.interact;

public interface IInteract {

    void addPv(PvInfo pvInfo, PvCallback callback);

    void addPvNew(PvInfo pvInfo, PvCallback callback);

    void checkSupport(String id, SupportCallback supportCallback);

    void addSupport(SupportInfo supportInfo, SupportCallback supportCallback);

    void addSupportNew(SupportInfo supportInfo, SupportCallback supportCallback);

    void cancelSupport(SupportInfo supportInfo, SupportCallback supportCallback);

    void cancelSupportNew(SupportInfo supportInfo, SupportCallback supportCallback);

    void addOneCount(SupportInfo supportInfo, int count, SupportCallback supportCallback);

    void queryCommentsCount(SupportInfo supportInfo, CommentsCountCallback commentsCountCallback);
}
