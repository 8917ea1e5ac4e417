package com.mintegral.msdk.base.common.net.c;

/** An item that the network layer attaches to a response; CampaignResponseHandler hands the list on as it is. */
public class b_2 {
}
