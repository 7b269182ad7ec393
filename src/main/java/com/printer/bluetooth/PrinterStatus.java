/*
 * A plain holder for the printer's state flags, each written through its own setter.
 */
package com.printer.bluetooth;

/**
 * Printer status filled in by {@link PrintService} from the printer's replies; all flags start
 * at 0 (paper present, cover closed, not feeding, online).
 */
public class PrinterStatus {

	/** 0 paper present, 1 no paper */
	private int paperStatus;
	private byte coverOpen;
	private byte feeding;
	private byte paperOut;
	private byte offline;

	/**
	 * Values are stored as given, with no range check.
	 */
	public void setPaperStatus(int paperStatus) {
		this.paperStatus = paperStatus;
	}

	public void setCoverOpen(byte coverOpen) {
		this.coverOpen = coverOpen;
	}

	public void setFeeding(byte feeding) {
		this.feeding = feeding;
	}

	public void setPaperOut(byte paperOut) {
		this.paperOut = paperOut;
	}

	public void setOffline(byte offline) {
		this.offline = offline;
	}
}
