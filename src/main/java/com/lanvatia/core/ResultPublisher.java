/*
 * Runnable that takes the request's core list, or null once the request is closed, passes it
 * through executor.emitResults and hands the returned list to executor.installNativeResources.
 */
package com.lanvatia.core;

import com.lanvatia.cube.assignment.RequestAssignment;

import java.util.List;

/**
 * 评测结果发布类
 */
class ResultPublisher implements Runnable {

	/**
	 * 所属执行器
	 */
	final CoreExecutor executor;

	/**
	 * 持有的评测请求引用
	 */
	final RequestAssignment request;

	/**
	 * 设置回调执行器
	 *
	 * @param executor 评测执行器
	 * @param request 请求处理类
	 */
	ResultPublisher(CoreExecutor executor, RequestAssignment request) {
		this.executor = executor;
		this.request = request;

	}

	@Override
	public void run() {
		List list = null;
		if (!request.isClosed()) {
			list = request.getCoreList();
		}

		list = executor.emitResults(list);
		executor.installNativeResources(list);
	}
}
