package com.cmcm.cmgame.membership.bean;

/** The account's membership, as the login server tells it. */
public class MemberInfoRes {
    public boolean vip;

    public MemberInfoRes(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }
}
