package chucker.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.sharing.LiveDataConverter
import model.TransactionItem
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

class TransactionRepository(private val localDataSource: ChuckerDatabase) {


    fun searchTransactions(code: String, path: String): LiveData<List<TransactionItem>> {
        // The code only gets a trailing "%". An empty path becomes a lone "%" rather than "%%". For
        // code "40" and path "user" the patterns are "40%" and "%user%".
        val query = if (path.isEmpty()) "%" else "%$path%"
        return localDataSource.l().d("$code%", query)
    }

    fun getTransactionById(id: Long): MediatorLiveData<HttpTransaction?> {
        return LiveDataConverter.distinctUntilChanged(localDataSource.l().b(id), TransactionContentComparator, 1)
    }
}
