/*
 * Wraps one call that hands a callback to an ad loader as a two-argument suspending block. Invoke
 * builds a fresh copy bound to the given completion and runs invokeSuspend with
 * VoidValue.INSTANCE.
 */
package ads.request;

import continuations.Resumable;

import core.ResultChecks;
import core.VoidValue;

import functions.TwoArgFunction;

import lambdas.SuspendingLambda;

import scopes.ExecutionScope;

import suspension.SuspendMarker;

// Suspend block that hands the callback over to the loader.
public final class LoadAdCoroutine extends SuspendingLambda implements TwoArgFunction {
   public final AdLoader loader;
   public final AdLoadCallback callback;

   public LoadAdCoroutine(AdLoader loader, AdLoadCallback callback, Resumable completion) {
      this.loader = loader;
      this.callback = callback;
      super(2, completion);
   }

   @Override
   public final Resumable create(Object value, Resumable completion) {
      return new LoadAdCoroutine(this.loader, this.callback, completion);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ExecutionScope coroutineScope = (ExecutionScope)scope;
      Resumable completion = (Resumable)continuation;
      return ((LoadAdCoroutine)this.create(coroutineScope, completion)).invokeSuspend(VoidValue.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The marker's value is discarded and the block finishes without suspending: any failure
      // carried in result is rethrown before AdLoader.access$2900 gets the loader and callback.
      SuspendMarker.getSuspendedMarker();
      ResultChecks.throwOnFailure(result);
      AdLoader.access$2900(this.loader, this.callback);
      return VoidValue.INSTANCE;
   }
}
