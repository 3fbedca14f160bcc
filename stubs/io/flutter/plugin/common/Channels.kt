/*
 * Stand-in for Flutter's messenger, channels and codecs. In process: what the Dart side sends on a
 * channel reaches the handler set for it, and the reply comes back. A codec only names the type.
 */
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, ((Any?, (Any?) -> Unit) -> Unit)?>()

    fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?) {
        handlers[channel] = handler
    }

    fun send(channel: String, message: Any?, callback: (Any?) -> Unit) {
        // With no handler the callback is never called, unlike Flutter, which answers Dart with a
        // null reply.
        handlers[channel]?.invoke(message, callback)
    }
}

/**
 * Codecs encode nothing: messages pass as objects, unlike Flutter's byte encoding.
 */
interface MessageCodec<T>

class StringCodec : MessageCodec<String> {
    companion object { @JvmField val INSTANCE = StringCodec() }
}

class StandardMessageCodec : MessageCodec<Any?> {
    companion object { @JvmField val INSTANCE = StandardMessageCodec() }
}

@Suppress("UNCHECKED_CAST")
class BasicMessageChannel<T>(val messenger: BinaryMessenger, val name: String, codec: MessageCodec<T>) {
    fun interface Reply<T> { fun reply(reply: T?) }
    fun interface MessageHandler<T> { fun onMessage(message: T?, reply: Reply<T>) }

    fun setMessageHandler(handler: MessageHandler<T>) =
        messenger.setMessageHandler(name) { message, reply -> handler.onMessage(message as T?, Reply { reply(it) }) }

    fun send(message: T, callback: Reply<T>) = messenger.send(name, message) { callback.reply(it as T?) }
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

/** A success travels wrapped in a list; a null reply means not implemented. */
class MethodChannel(val messenger: BinaryMessenger, val name: String) {
    /**
     * Lacks error(), which Flutter's Result declares.
     */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }
    fun interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMessageHandler(name, if (handler == null) null else { call, reply ->
        handler.onMethodCall(call as MethodCall, object : Result {
            override fun success(result: Any?) = reply(listOf(result))
            override fun notImplemented() = reply(null)
        })
    })

    fun invokeMethod(method: String, arguments: Any?, callback: Result) = messenger.send(name, MethodCall(method, arguments)) {
        if (it == null) callback.notImplemented() else callback.success((it as List<*>)[0])
    }
}
