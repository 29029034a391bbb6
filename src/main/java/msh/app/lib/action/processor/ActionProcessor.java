/*
 * Decides which actions in a tree of action descriptions apply to one message, and returns the
 * leaf actions that pass. Each action is checked in order: whether it is active, whether its
 * exceptions veto it, and whether its conditions match. Both checks use the request processor that
 * the subclass supplies. An action with inner actions is not returned itself: its children are
 * processed recursively and their results are merged. After each child, its NextActionDesc decides
 * whether the remaining siblings are still visited. Matched conditions are written onto the action
 * objects and passed down from parent to child, so the descriptions are changed by processing.
 */
package msh.app.lib.action.processor;

import msh.app.lib.action.desc.ActionDescCollection;
import msh.app.lib.action.desc.NextActionDesc;
import msh.app.lib.action.iface.IActionDesc;
import msh.app.lib.action.iface.IActionDescCollection;
import msh.app.lib.iface.IMessage;
import msh.app.lib.req.iface.IReqDescCollection;
import msh.app.lib.req.iface.IReqProcessor;
import msh.lib.base.iface.IContext;
import msh.lib.base.log.iface.ILogger;

/**
 * klasa przetwarzająca akcje
 */
public abstract class ActionProcessor {

    protected final IMessage message;
    protected final IContext context;
    /**
     * Can be null; every log line goes through info(), which checks for null first, so running
     * without a logger in the context only silences the output.
     */
    protected ILogger logger;

    /**
     * Konstruktor
     * @param context
     * @param message
     */
    public ActionProcessor(IContext context, IMessage message) {
        this.context = context;
        this.message = message;
        this.logger = context.get(ILogger.class);
    }

    /**
     * Przetwarzanie akcji bez nazwy rodzica
     * @param action    akcja
     * @return lista dziłań
     */
    public IActionDescCollection proceed(IActionDesc action) {
        // A null parent name marks a top-level call, so the log line carries no parent prefix.
        return proceed(null, action);
    }

    /**
     * Przetwarzanie akcji
     * @param parentName
     * @param action
     * @return
     */
    public IActionDescCollection proceed(String parentName, IActionDesc action) {
        // logger info

        if(action.getActionName() != null) {
            // The prefix is shown only for a non-empty parent name; unnamed actions produce no
            // "Analyzing" line at all.
            if(parentName != null && !parentName.isEmpty())
                info(String.format("Analyzing: %s:'%s'", parentName, action.getActionName()));
            else
                info(String.format("Analyzing: '%s'", action.getActionName()));
        }

        // Collects the leaf actions that apply; an empty collection means nothing in this subtree
        // applied.
        ActionDescCollection result = new ActionDescCollection();

        // An inactive action returns empty at once, so none of its inner actions are visited
        // either.
        if(!action.isActive()) {
            info("Not active. Skipping processing.");
            return result;
        }

        // process reqests
        IReqProcessor proc = getReqProcessorInstance();

        // check exceptions
        IReqDescCollection exceptions = action.getExceptions();
        if(exceptions != null && exceptions.size() > 0) {

            // logger info
            info(String.format("Checking exceptions (%d).", exceptions.size()));

            // Runs the exception requests; isAllMatched and isAnyMatched read afterwards report on
            // this collection.
            proc.proceed(exceptions);

            // Exceptions veto the action: with ALL every exception must match, while ANY and any
            // other state (through default) need one match. For example, two exceptions with one
            // matching under ANY return an empty result.
            switch (exceptions.getConditionState()) {
                case ALL:
                    if(proc.isAllMatched()) {
                        info("Exceptions match (type:all).");
                        return result;
                    }
                    break;

                case ANY:
                default:
                    if(proc.isAnyMatched()) {
                        info("Exceptions match (type:any).");
                        return result;
                    }
                    break;
            }

            info(String.format("Exceptions do not match (type:%s).", exceptions.getConditionState().toString()));
        }

        // check conditions
        IReqDescCollection conditions = action.getConditions();
        // Conditions are checked only after the exceptions failed to veto, and they reuse the same
        // processor instance.
        if(conditions != null && conditions.size() > 0) {

            info(String.format("Checking conditions (%d).", conditions.size()));

            proc.proceed(conditions);

            // add all matched condititions to action
            action.addMatchedConditions(proc.getMatched());

            // Matched conditions were recorded on the action before this check, so partial matches
            // stay on it even when it is rejected. Unlike exceptions, an unknown state falls to
            // ALL here.
            switch (conditions.getConditionState()) {
                case ANY:
                    if(!proc.isAnyMatched()) {
                        info("Conditions do not match (type:any).");
                        return result;
                    }
                    break;

                case ALL:
                default:
                    if(!proc.isAllMatched()) {
                        info("Conditions do not match (type:all).");
                        return result;
                    }

                    break;
            }

            info(String.format("Conditions match (type:%s).", conditions.getConditionState().toString()));

        }

        // process actions
        IActionDescCollection innerActions = action.getActions();
        // An action with no inner actions is a leaf and is returned itself; otherwise only what
        // its children return counts.
        if(innerActions != null && innerActions.size() != 0) {

            // process all inner actions in this action
            for(IActionDesc innerAction : innerActions) {
                // Each child inherits the parent's matched conditions, so a returned leaf carries
                // every condition matched along its path.
                innerAction.addMatchedConditions(action.getMatchedConditions());

                // For a parent name "'root'" and action "sub" this gives "'root':'sub'"; at top
                // level it is just "'sub'". An unnamed action passes null, so its children are
                // logged without a prefix.
                String pName = null;
                if(action.getActionName() != null) {
                    pName = String.format("%s:'%s'", parentName, action.getActionName());
                    if(parentName == null || parentName.isEmpty())
                        pName = String.format("'%s'", action.getActionName());
                }

                IActionDescCollection matchedActions = proceed(pName, innerAction);

                result.addAll(matchedActions);

                // check if should continue after processing actions
                if(!goNext(innerAction.getNextAction(), innerAction.getActionName(), matchedActions.size() != 0)) {
                    // Stops visiting the remaining siblings; results gathered so far are kept.
                    break;
                }
            }

            return result;
        } else {
            // A leaf that passed its exceptions and conditions is the whole result of this call.
            result.add(action);
            return result;
        }
    }

    /**
     * Funkcja sprawdza czy ma kontynuować wywołanie wewnętrzanych akcji
     * @param next handling obiektu
     * @param actionName nazwa akcj
     * @param matchedActions czy znaleziona lista akcji
     * @return czy akcja ma być wykonywana dalej
     */
    private boolean goNext(NextActionDesc next, String actionName, boolean matchedActions) {
        // matchedActions is true when the child returned at least one leaf. isIfApplied then
        // decides whether to continue; otherwise isIfNotApplied decides. For example, a child that
        // applied and has isIfApplied false stops its siblings.
        if(matchedActions) {
            if(next.isIfApplied()) {

                if(actionName != null)
                    info(String.format("'%s' applied. Continue processing.", actionName));

                return true;
            }
            if(actionName != null)
                info(String.format("'%s' applied. Stopping processing.", actionName));

            return false;
        } else {
            if(next.isIfNotApplied()) {

                if(actionName != null)
                    info(String.format("'%s' not applied. Continue processing.", actionName));

                return true;
            }
            if(actionName != null)
                info(String.format("'%s' not applied. Stopping processing.", actionName));

            return false;
        }
    }


    
    /**
     * Loguje informację, jeśli logger jest dostępny
     * @param info 
     */
    private void info(String info) {
      if (logger == null) return;
      logger.info(info);  
    }


    /**
     * Funkcja zwracająca iprocesor dla request - implemetować w klasach potomnych
     * @return msh.app.lib.req.iface.IReqProcessor
     */
    abstract protected IReqProcessor getReqProcessorInstance();
}
