/*
 * Blocking waits on futures that still react to IDE cancellation, plus a non-blocking read of a
 * finished result.
 */
package com.jetbrains.cidr.util

import com.intellij.openapi.progress.ProgressManager
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

private const val WAIT_SLICE_MS = 5L

@Throws(ExecutionException::class, TimeoutException::class)
fun <T> waitCancelAware(future: Future<T>, timeoutMs: Long, name: String): T {
  val start = System.nanoTime()
  // Waits in slices of at most WAIT_SLICE_MS so that checkCanceled runs between them. With a 12 ms
  // timeout the slices are about 5, 5 and 2 ms, followed by a TimeoutException. An
  // ExecutionException from get passes straight through.
  while (true) {
    ProgressManager.checkCanceled()
    val leftMs = timeoutMs - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
    if (leftMs <= 0) throw TimeoutException("$name did not finish in $timeoutMs ms")
    try {
      return future.get(minOf(leftMs, WAIT_SLICE_MS), TimeUnit.MILLISECONDS)
    }
    catch (ignored: TimeoutException) {
    }
  }
}

/**
 * With Long.MAX_VALUE the timeout is never reached in practice, so this waits until the future
 * finishes or the progress is cancelled.
 */
@Throws(ExecutionException::class)
fun <T> waitCancelAware(future: Future<T>, name: String): T = waitCancelAware(future, Long.MAX_VALUE, name)

/**
 * Null when the future is unfinished, failed or cancelled, and also when it completed with null.
 */
fun <T> getIfCompletedNormally(future: CompletableFuture<T>): T? =
  if (future.isDone && !future.isCompletedExceptionally) future.getNow(null) else null
