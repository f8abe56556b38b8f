// Stand-in for the SNS share and sign-in SDK (com.share): the answer of a share.
package com.share.sns;

public enum ShareCode {
	OK, REPEAT, FAIL
}
