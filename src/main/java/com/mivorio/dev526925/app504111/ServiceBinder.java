package com.mivorio.dev526925.app504111;

import android.app.Service;
import android.os.Binder;

/**
 * Binder handing a bound client the local service itself.
 */
public final class ServiceBinder extends Binder {
	/**
	 * Clients in the same process reach the service object through this field.
	 */
	private final Service service;

	public ServiceBinder(Service service) {
		this.service = service;
	}

	public final Service getService() {
		return this.service;
	}
}
