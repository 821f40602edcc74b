// Stand-in for the MVVM base library's activity base: binding and view model made from the type arguments.
package me.goldze.mvvmhabit.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class BaseAt<V : ViewDataBinding, VM : BaseViewModel<*>> : AppCompatActivity() {
    lateinit var binding: V
    lateinit var viewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParam()
        setContentView(initContentView(savedInstanceState))
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        binding = (types[0] as Class<V>).getConstructor(View::class.java).newInstance(root)
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(types[1] as Class<VM>)
        // Unlike the library's base activity, which also makes the activity the binding's
        // lifecycle owner so that LiveData bound in layouts updates the views, this stub only sets
        // the view model variable.
        binding.setVariable(initVariableId(), viewModel)
        lifecycle.addObserver(viewModel)
        initData()
        initViewObservable()
    }

    open fun initParam() {}

    abstract fun initContentView(savedInstanceState: Bundle?): Int

    abstract fun initVariableId(): Int

    open fun initData() {}

    open fun initViewObservable() {}

    open fun getPageName(): String = ""

    fun startActivity(clz: Class<*>) {
        startActivity(Intent(this, clz))
    }
}
