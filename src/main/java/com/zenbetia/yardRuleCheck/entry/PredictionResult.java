package com.zenbetia.yardRuleCheck.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one prediction step: a success flag, a total TEU figure, a current TEU figure,
 * messages and candidate locations. The caller treats success as the signal to stop running
 * further steps.
 */
public class PredictionResult {
	private boolean success=false;
	private float toalteu;
	private float cteu;
	/**
	 * Both lists start empty and non-null, so callers can addAll into them directly. The setters
	 * replace a list rather than copying it.
	 */
	List<String> msgs=new ArrayList<String>();
	List<PredictionLocationtItem> pLocationItems=new ArrayList<PredictionLocationtItem>();
	public float getCteu() {
		return cteu;
	}
	public void setCteu(float cteu) {
		this.cteu = cteu;
	}
	public float getToalteu() {
		return toalteu;
	}
	public void setToalteu(float toalteu) {
		this.toalteu = toalteu;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public List<String> getMsgs() {
		return msgs;
	}
	public void setMsgs(List<String> msgs) {
		this.msgs = msgs;
	}
	public List<PredictionLocationtItem> getpLocationItems() {
		return pLocationItems;
	}
	public void setpLocationItems(List<PredictionLocationtItem> pLocationItems) {
		this.pLocationItems = pLocationItems;
	}

}
