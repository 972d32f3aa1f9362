package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NamedFunctionImpl extends NamedFunction {
    
    public final ArrayList argNames;
    public final Environment environment;
    public final ArrayList bodyExpressions;
    
    /**
     * Arguments are unwrapped into plain names. The body list is copied, so later changes to the
     * caller's list do not affect this function.
     */
    public NamedFunctionImpl(String name, ArrayList args, List body, Environment environment) {
        super(name);
        this.argNames = new ArrayList();
        this.environment = environment;
        if(!args.isEmpty()) {
            for(int i = 0, size = args.size(); i < size; ++i) {
                ((ArrayList) this.argNames).add(((ScriptValue) args.get(i)).unwrap());
            }
        }
        ArrayList arrayList = new ArrayList();
        this.bodyExpressions = arrayList;
        arrayList.addAll(body);
    }
    
    @Override
    public final ScriptValue call(Environment environment, List args) {
        // Parameters live in a child of the environment captured at definition, not of the
        // caller's.
        Environment childEnv = this.environment.createChild();
        Interpreter interpreter = (Interpreter) childEnv.interpreter;
        int argCount = this.argNames.size();
        for(int i = 0; i < argCount; ++i) {
            if(i < args.size()) {
                String argName = (String) this.argNames.get(i);
                ScriptValue argValue = (ScriptValue) args.get(i);
                // Argument expressions are evaluated in the caller's environment. Extra arguments
                // beyond argNames are never evaluated.
                childEnv.define(argName,
                        ((Interpreter) environment.interpreter).evaluate(environment,
                                argValue));
                continue;
            }
            // Missing arguments are bound to UNDEFINED.
            childEnv.define((String) this.argNames.get(i), ScriptValue.UNDEFINED);
        }
        for(int i = 0, size = this.bodyExpressions.size(); i < size; ++i) {
            ScriptValue expr = (ScriptValue) this.bodyExpressions.get(i);
            ScriptValue result = interpreter.evaluate(childEnv, expr);
            if(result instanceof ExceptionValue) {
                result = interpreter.evaluate(childEnv, expr);
            }
            // The first ReturnValue ends the call. Falling off the end yields UNDEFINED.
            if(result instanceof ReturnValue) {
                return ((ReturnValue) result).value;
            }
        }
        return ScriptValue.UNDEFINED;
    }
    
    @Override
    public final ScriptValue copy() {
        return new NamedFunctionImpl(this);
    }
    
    /**
     * Name lists and body are copied shallowly, and the captured environment is shared with the
     * original.
     */
    public NamedFunctionImpl(NamedFunctionImpl other) {
        super(other.name);
        this.argNames = new ArrayList();
        ((ArrayList) this.argNames).addAll(other.argNames);
        this.environment = other.environment;
        ArrayList arrayList = new ArrayList();
        this.bodyExpressions = arrayList;
        arrayList.addAll(other.bodyExpressions);
    }
}
