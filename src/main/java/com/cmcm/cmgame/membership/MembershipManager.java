package com.cmcm.cmgame.membership;

import com.cmcm.cmgame.membership.bean.MemberInfoRes;

/** The logged-in account's membership (set by AccountManager's login), null before login. */
public class MembershipManager {
    public static MemberInfoRes memberInfo;

    public static MemberInfoRes getMemberInfo() {
        return memberInfo;
    }
}
