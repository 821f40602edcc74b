// Stand-in for the MVVM base library's bound action.
package me.goldze.mvvmhabit.binding.command;

public interface BindingAction {
    void call();
}
