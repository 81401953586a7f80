/*
 * Binder that MusicService returns from onBind. getService gives bound clients the service
 * instance.
 */
package com.alnoria.util.smartmp_clib.service;

import android.os.Binder;

public class ServiceBinder extends Binder
{
	final MusicService service;
	public ServiceBinder(MusicService service){
		this.service = service;
	}
	
	public MusicService getService(){
		return service;
	}
}
