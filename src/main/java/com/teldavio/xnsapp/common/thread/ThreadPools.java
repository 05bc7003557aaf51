package com.teldavio.xnsapp.common.thread;

import com.teldavio.xnsapp.net.HttpClient;

import java.util.concurrent.ExecutorService;

/**
 * The background executor for work off the main thread (the one the HTTP client uses).
 */
public class ThreadPools {
    public static final ExecutorService executor = HttpClient.executor;
}
