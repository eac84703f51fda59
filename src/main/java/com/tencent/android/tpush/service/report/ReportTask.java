/*
 * A Runnable that, when run, has the given MessageManager insert one report for the stored
 * context. reportType picks the report: 1 gives a registration report and 2 gives an
 * unregistration report.
 */
package com.tencent.android.tpush.service.report;

import android.content.Context;
import com.tencent.android.tpush.logging.TLogger;

class ReportTask implements Runnable {
	final MessageManager manager;
	Context context;
	/**
	 * Read once in run(). Values other than 1 and 2 insert nothing and only write a log line.
	 */
	int reportType;

	public ReportTask(MessageManager mMessageManager, Context context, int reportType) {
		super();
		this.manager = mMessageManager;
		this.context = context;
		this.reportType     = reportType;
	}

	@Override
	public void run() {
		
		
		switch (reportType) {
		case 1: {
			/**
			 * 上报注册信息
			 */
			manager.insertRegistReport(context,null);
			
		}break;
		case 2: {
			/**
			 * 上报反注册信息
			 */
			manager.insertUnregistReport(context, -1L);
			
		}break;
		default: {
			/**
			 * 其它类型无效
			 */
			TLogger.log("SrvMessageManager","unknown report type");
			return;
		}
		
		}
	}

}
