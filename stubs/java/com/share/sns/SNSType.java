// Stand-in for the SNS share and sign-in SDK (com.share): the networks it signs in to and shares on.
package com.share.sns;

public enum SNSType {
	SINA, TENCENT, RENREN
}
