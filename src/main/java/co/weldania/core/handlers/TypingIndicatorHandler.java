package co.weldania.core.handlers;

import co.weldania.core.dao.Thread;

import io.reactivex.Completable;

/**
 * Sends typing and presence signals for a thread. typingOn, typingOff and onlineOn return nothing,
 * so callers get no completion or error from them. setChatState returns a Completable that reports
 * both.
 */
public interface TypingIndicatorHandler {

    /**
     * Chat states a client can send. The constant names are used exactly as written, so renaming
     * one changes what name() and valueOf() use.
     */
    enum State {
        /**
         * Sent from a client to a server to indicate that it is active and participating in a conversation 
         * (for example, not idle and focused on an instant messaging window). In the absence of other 
         * information (such as explicit presence state), the assumption is that other participants can 
         * consider the client's user to be "online" (available for communication).
         */
        active,
        /**
         * Sent from a client to a server to indicate that a user is currently composing content for a message. 
         * This state can be used for both content in a message body and content in a subject. Whether it 
         * represents a disclosure of content depends on the context.
         */
        composing,
        /**
         * Sent from a client to a server to indicate that a user has been composing content for a message but 
         * has paused. In the absence of further activity, the assumption is that "the composition process 
         * might be resumed at any time" but that the user does not expect the other participant(s) to be 
         * "actively waiting" for the resumption, which helps to avoid scarce network resources in 
         * mobile environments.
         */
        paused,
        /**
         * Sent from a client to a server to indicate that the user has been inactive for some period of time. 
         * In the absence of other information (such as explicit presence state), the assumption is that other 
         * participants can consider the client's user to be "online" (available for communication).
         */
        inactive,
        /**
         * Sent from a client to a server to indicate that a user's active participation in a conversation has 
         * terminated (e.g., through closure of a chat window). This state signals an end of participation, not 
         * just an arbitrary amount of inactivity, and allows filtering of the implicit series of states 
         * (active/inactive/paused/active/paused/inactive/gone) to only: 
         * (active/composing/paused/composing/paused/gone). This way, the "typing filter" can drop all other
         * states and only allow the latter series to propagate through the network.
         */
        gone
    }

    void typingOn(Thread thread);

    void typingOff(Thread thread);

    void onlineOn(Thread thread, String userName);

    Completable setChatState(State state, Thread thread);

}
