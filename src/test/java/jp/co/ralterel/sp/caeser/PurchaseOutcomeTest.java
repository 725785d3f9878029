/*
 * Checks every ResultCode against each outcome type: a payload result fails on anything but
 * SUCCESS, while verify, restore and cancel results fail only when the code is neither SUCCESS nor
 * NG.
 */
package jp.co.ralterel.sp.caeser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PurchaseOutcomeTest {

    @Test
    public void payloadNeedsSuccessOthersAnyReply() {
        for (ResultCode code : ResultCode.values()) {
            boolean replied = code == ResultCode.SUCCESS || code == ResultCode.NG;
            assertEquals(code != ResultCode.SUCCESS, new PayloadResult(code).isFailed());
            assertEquals(!replied, new VerifyResult(code).isFailed());
            assertEquals(!replied, new RestoreResult(code).isFailed());
            assertEquals(!replied, new CancelResult(code).isFailed());
        }
    }
}
