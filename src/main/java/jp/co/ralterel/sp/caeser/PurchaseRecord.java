/*
 * Mutable holder for one purchase's PurchaseState, ReceiptStatus and payload string. A new record
 * and reset() both put it at INIT, NONE and a null payload, and each setter changes its own field
 * with no check on transitions.
 */
package jp.co.ralterel.sp.caeser;

import java.util.Objects;

public class PurchaseRecord
{
	private PurchaseState state;
	private ReceiptStatus status;
	private String payload;

	public PurchaseRecord() {
		this.state = PurchaseState.INIT;
		this.status = ReceiptStatus.NONE;

		this.payload = null;
	}

	public PurchaseState getState() {
		return this.state;
	}

	public ReceiptStatus getStatus() {
		return this.status;
	}

	public String getPayload() {
		return this.payload;
	}

	/**
	 * Restores exactly the constructor's values, so one record can be reused for the next
	 * purchase.
	 */
	public void reset(){
		this.state = PurchaseState.INIT;
		this.status = ReceiptStatus.NONE;
		this.payload = null;
	}
	public void setState(PurchaseState state) {
		Objects.toString(state);
		this.state = state;
	}

	public void setStatus(ReceiptStatus value){
		Objects.toString(value);
		this.status = value;
	}

	@Override
	public void finalize() {
		this.state = PurchaseState.INIT;
		this.status = ReceiptStatus.NONE;

		this.payload = null;
	}

	public void setPayload(String value) {
		this.payload = value;
	}
}
