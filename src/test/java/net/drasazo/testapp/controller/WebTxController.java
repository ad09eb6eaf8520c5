/*
 * Each handler calls one WebItemService method, most of which insert a row and then fail, so a
 * test can check whether that row outlived the failure. The service field is filled by the
 * framework, not by this class.
 */
package net.drasazo.testapp.controller;

import net.drasazo.controllers.Controller;
import net.drasazo.render.Render;
import net.drasazo.testapp.service.WebItemService;

/** Calls WebItemService; its field is filled by the framework. */
public class WebTxController extends Controller {

	private WebItemService itemService;

	public Render add(String name) {
		return renderJsonServiceResult(itemService.addItem(name));
	}

	public Render addFail(String name) {
		itemService.addThenFail(name);
		// Reached only if addThenFail returns, and its code always throws.
		return renderText("not reached");
	}

	public Render addError(String name) {
		return renderJsonServiceResult(itemService.addThenError(name));
	}

	public Render store(String name) {
		itemService.storeThenFail(name);
		return renderText("not reached");
	}

	public Render put(String name) {
		itemService.putThenFail(name);
		return renderText("not reached");
	}

	public Render watched(String name) {
		itemService.addItem(name);
		// Returns the trace that a service interceptor such as WebServiceWatch left in the
		// action's data during addItem, e.g. "before:addItem,after:addItem".
		return renderText(String.valueOf(getActionContext().getData("svc")));
	}
}
