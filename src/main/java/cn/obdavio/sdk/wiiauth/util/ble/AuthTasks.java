package cn.obdavio.sdk.wiiauth.util.ble;

import cn.obdavio.sdk.wiiauth.util.SdkException;

import java.util.concurrent.Callable;

/**
 * Tasks that flows run beside their own work. ApiRequestBuilder builds the environment safety
 * check as a task: it yields an SdkException whose errorCode is 0 when the check passed.
 */
final class AuthTasks {

    private AuthTasks() {
    }

    static final class ApiRequestBuilder {

        private ApiRequestBuilder() {
        }

        static ApiRequestBuilder create() {
            return new ApiRequestBuilder();
        }

        Callable<SdkException> build() {
            return SafetyChecker.SingletonHolder.getInstance().createCheckTask();
        }
    }
}
